/*
 * Connects a CheckViewHolder to its row: the constructor finds eight required views by id and
 * stores each in the matching holder field; unbind() nulls those fields and then the stored
 * target, after which it may not be called again.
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

public class SearchOrderActivity$SearchOrderAdapter$CheckViewHolder_ViewBinding<T extends SearchOrderActivity.SearchOrderAdapter.CheckViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchOrderActivity$SearchOrderAdapter$CheckViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Every lookup throws when the id is absent or of the wrong type; since CheckViewHolder
    // inflates item_undispatched, that layout must carry continue_dispatcher and car_checked as
    // well as the six ids the other holders on it need.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.technicianInformation = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'technicianInformation'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.continueDispatcher = Utils.findRequiredViewAsType(source, R.id.continue_dispatcher, "field 'continueDispatcher'", TextView.class);
    target.carChecked = Utils.findRequiredViewAsType(source, R.id.car_checked, "field 'carChecked'", TextView.class);
    target.dispatching = Utils.findRequiredViewAsType(source, R.id.dispatching, "field 'dispatching'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() once more after a first call throws here, because the first call ended by
    // clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.technicianInformation = null;
    target.entryTime = null;
    target.continueDispatcher = null;
    target.carChecked = null;
    target.dispatching = null;
    target.status = null;
    target.alpha = null;

    this.target = null;
  }
}
