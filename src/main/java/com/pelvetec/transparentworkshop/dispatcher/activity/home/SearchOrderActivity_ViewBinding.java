/*
 * Looks up the six required views of SearchOrderActivity by id and assigns them to its fields,
 * throwing with the quoted field text if one is missing or of the wrong type. No click listeners
 * are attached, so unbind only nulls the fields and then target.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.cjj.MaterialRefreshLayout;

public class SearchOrderActivity_ViewBinding<T extends SearchOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchOrder = Utils.findRequiredViewAsType(source, R.id.search_order, "field 'searchOrder'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: the first call set target to null, so a second one throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchOrder = null;
    target.back = null;
    target.btnSearch = null;
    target.close = null;
    target.recyclerView = null;
    target.ptrLayout = null;

    this.target = null;
  }
}
