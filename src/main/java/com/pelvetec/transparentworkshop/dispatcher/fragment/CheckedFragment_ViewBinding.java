/*
 * Sets CheckedFragment's recyclerView and ptrLayout fields from the inflated view by id, and
 * clears them again on unbind.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.cjj.MaterialRefreshLayout;

public class CheckedFragment_ViewBinding<T extends CheckedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CheckedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id, or when the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrLayout = null;
  }
}
