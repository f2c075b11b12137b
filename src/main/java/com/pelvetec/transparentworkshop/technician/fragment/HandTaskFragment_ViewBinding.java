/*
 * Binds HandTaskFragment's lvhandtask field to the view with id lv_handtask when constructed,
 * using findRequiredViewAsType to look it up in source and cast it, and clears that field and the
 * target reference on unbind.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;

public class HandTaskFragment_ViewBinding<T extends HandTaskFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HandTaskFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvhandtask = Utils.findRequiredViewAsType(source, R.id.lv_handtask, "field 'lvhandtask'", AutoLoadingListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the first unbind nulls target, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvhandtask = null;

    this.target = null;
  }
}
