/*
 * Looks up the six views of one technician row by id inside the given item view and stores them on
 * the holder's fields. It fails at once if a view is missing or has another type. unbind later
 * nulls the same six fields and drops the holder, and a binding can be cleared only once.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class DispatcherActivity$DispatcherActivityAdapter$DispatcherActivityAdapterViewHolder_ViewBinding<T extends DispatcherActivity.DispatcherActivityAdapter.DispatcherActivityAdapterViewHolder> implements Unbinder {
  /**
   * Kept until unbind runs; null afterwards marks this binding as already cleared.
   */
  protected T target;

  @UiThread
  public DispatcherActivity$DispatcherActivityAdapter$DispatcherActivityAdapterViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.technicianName = Utils.findRequiredViewAsType(source, R.id.technician_name, "field 'technicianName'", TextView.class);
    target.technicianAdd = Utils.findRequiredViewAsType(source, R.id.technician_add, "field 'technicianAdd'", TextView.class);
    target.technicalDescription = Utils.findRequiredViewAsType(source, R.id.technical_description, "field 'technicalDescription'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.suspend_alpha, "field 'alpha'", RelativeLayout.class);
    target.tvDispatching = Utils.findRequiredViewAsType(source, R.id.tv_dispatching, "field 'tvDispatching'", TextView.class);
    target.technicianPortrait = Utils.findRequiredViewAsType(source, R.id.technician_portrait, "field 'technicianPortrait'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call stops here with an exception rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.technicianName = null;
    target.technicianAdd = null;
    target.technicalDescription = null;
    target.alpha = null;
    target.tvDispatching = null;
    target.technicianPortrait = null;

    this.target = null;
  }
}
