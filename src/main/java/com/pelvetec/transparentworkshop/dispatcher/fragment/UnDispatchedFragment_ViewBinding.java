/*
 * Fills the fragment's list and pull-to-refresh fields from its inflated layout and nulls them on
 * unbind. The fragment's handler relies on that by checking ptrLayout for null before touching
 * views.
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

public class UnDispatchedFragment_ViewBinding<T extends UnDispatchedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnDispatchedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ptrLayout = null;

    this.target = null;
  }
}
