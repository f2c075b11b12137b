/*
 * Butter Knife binding for RepairOutFragment: the constructor finds lv_repairout in the inflated
 * view and assigns it, and throws if no view of that id and type exists; unbind clears the field
 * and the target, and a second unbind throws.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;

public class RepairOutFragment_ViewBinding<T extends RepairOutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RepairOutFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_repairout = Utils.findRequiredViewAsType(source, R.id.lv_repairout, "field 'lv_repairout'", AutoLoadingListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_repairout = null;

    this.target = null;
  }
}
