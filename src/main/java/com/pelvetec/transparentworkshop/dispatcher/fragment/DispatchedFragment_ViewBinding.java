/*
 * Sets DispatchedFragment's recyclerView and ptrLayout from the fragment's root view when
 * BaseFragment.onCreateView calls ButterKnife.bind, and nulls them when onDestroy unbinds.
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

public class DispatchedFragment_ViewBinding<T extends DispatchedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    // mHandler checks for this null, so it drops replies that arrive after onDestroy.
    target.ptrLayout = null;
  }
}
