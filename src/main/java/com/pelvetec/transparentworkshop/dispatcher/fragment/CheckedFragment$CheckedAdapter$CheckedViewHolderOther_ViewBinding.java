/*
 * Fills the eight view fields of a CheckedViewHolderOther row from the inflated row view, looked
 * up by resource id, and sets them back to null in unbind. The constructor does every lookup at
 * once. unbind must follow it exactly once, because a second call finds target already null and
 * throws.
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

public class CheckedFragment$CheckedAdapter$CheckedViewHolderOther_ViewBinding<T extends CheckedFragment.CheckedAdapter.CheckedViewHolderOther> implements Unbinder {
  protected T target;

  @UiThread
  public CheckedFragment$CheckedAdapter$CheckedViewHolderOther_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if source lacks the id or the view there is
    // not of the given class. The row layout must therefore hold all eight ids with these widget
    // types.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
    target.technicianInformation = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'technicianInformation'", TextView.class);
    target.continueDispatcher = Utils.findRequiredViewAsType(source, R.id.continue_dispatcher, "field 'continueDispatcher'", TextView.class);
    target.carChecked = Utils.findRequiredViewAsType(source, R.id.car_checked, "field 'carChecked'", TextView.class);
    target.tvRepairType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvRepairType'", TextView.class);
    target.tvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tvSeriesName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.entryTime = null;
    target.alpha = null;
    target.technicianInformation = null;
    target.continueDispatcher = null;
    target.carChecked = null;
    target.tvRepairType = null;
    target.tvSeriesName = null;

    // Clearing the target last is what makes any later unbind reach the exception above.
    this.target = null;
  }
}
