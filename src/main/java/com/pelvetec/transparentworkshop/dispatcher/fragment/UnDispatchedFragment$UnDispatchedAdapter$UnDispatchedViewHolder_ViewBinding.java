/*
 * Wires the seven view fields of a row holder in the undispatched list to the views inside one
 * inflated row, and clears them again on unbind. The constructor must run after the row view is
 * inflated, since every lookup searches that view. Unbind is valid once per binding.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class UnDispatchedFragment$UnDispatchedAdapter$UnDispatchedViewHolder_ViewBinding<T extends UnDispatchedFragment.UnDispatchedAdapter.UnDispatchedViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UnDispatchedFragment$UnDispatchedAdapter$UnDispatchedViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field name is used only in the error raised when the view is missing or of another type.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.dispatching = Utils.findRequiredViewAsType(source, R.id.dispatching, "field 'dispatching'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
    target.techInfo = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'techInfo'", TextView.class);
    target.tvRepairType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvRepairType'", TextView.class);
    target.tvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tvSeriesName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.entryTime = null;
    target.dispatching = null;
    target.alpha = null;
    target.techInfo = null;
    target.tvRepairType = null;
    target.tvSeriesName = null;

    this.target = null;
  }
}
