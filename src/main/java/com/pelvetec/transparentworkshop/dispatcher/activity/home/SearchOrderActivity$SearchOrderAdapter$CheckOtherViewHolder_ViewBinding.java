/*
 * Connects a CheckOtherViewHolder to its row: the constructor finds six required views by id in
 * the row view and stores each in the matching holder field, and unbind() sets those fields and
 * the stored target back to null.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class SearchOrderActivity$SearchOrderAdapter$CheckOtherViewHolder_ViewBinding<T extends SearchOrderActivity.SearchOrderAdapter.CheckOtherViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOrderActivity$SearchOrderAdapter$CheckOtherViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so
    // item_checked, which CheckOtherViewHolder inflates, must hold all six ids.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.technicianInformation = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'technicianInformation'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.continueDispatcher = Utils.findRequiredViewAsType(source, R.id.continue_dispatcher, "field 'continueDispatcher'", TextView.class);
    target.carChecked = Utils.findRequiredViewAsType(source, R.id.car_checked, "field 'carChecked'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.technicianInformation = null;
    target.entryTime = null;
    target.continueDispatcher = null;
    target.carChecked = null;
    target.alpha = null;

    this.target = null;
  }
}
