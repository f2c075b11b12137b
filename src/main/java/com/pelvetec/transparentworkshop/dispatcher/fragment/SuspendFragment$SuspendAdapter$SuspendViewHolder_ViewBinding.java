/*
 * Binds the eight view fields of a SuspendViewHolder to the views in its item layout, and can
 * later clear them. The constructor looks up each id under source and stores the view in the
 * holder's matching field. unbind sets those fields and the kept target to null, so it works once
 * per binding.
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

public class SuspendFragment$SuspendAdapter$SuspendViewHolder_ViewBinding<T extends SuspendFragment.SuspendAdapter.SuspendViewHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is absent from source or its view is not of the given
   * class; the quoted field name goes into that error.
   */
  @UiThread
  public SuspendFragment$SuspendAdapter$SuspendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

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
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.entryTime = null;
    target.dispatching = null;
    target.alpha = null;
    target.technicianInformation = null;
    target.status = null;
    target.tvRepairType = null;
    target.tvSeriesName = null;

    this.target = null;
  }
}
