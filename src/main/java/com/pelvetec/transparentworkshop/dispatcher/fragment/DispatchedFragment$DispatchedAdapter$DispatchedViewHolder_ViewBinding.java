/*
 * Fills the eight view fields of one dispatched-list row holder from the row's inflated view when
 * DispatchedViewHolder calls ButterKnife.bind, and nulls them on unbind. Each field is looked up
 * by its id and cast to its declared type. The quoted strings name the field in the error raised
 * when a view is missing.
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

public class DispatchedFragment$DispatchedAdapter$DispatchedViewHolder_ViewBinding<T extends DispatchedFragment.DispatchedAdapter.DispatchedViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchedFragment$DispatchedAdapter$DispatchedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // No lookup depends on another, but a missing id stops the constructor at that field and
    // leaves the later fields unset.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.dispatching = Utils.findRequiredViewAsType(source, R.id.dispatching, "field 'dispatching'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
    target.technicianInformation = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'technicianInformation'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.tvRepairType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvRepairType'", TextView.class);
    target.tvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tvSeriesName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind hits the check above and throws
    // instead of running twice.
    this.target = null;

    target.plateNumber = null;
    target.entryTime = null;
    target.dispatching = null;
    target.alpha = null;
    target.technicianInformation = null;
    target.status = null;
    target.tvRepairType = null;
    target.tvSeriesName = null;
  }
}
