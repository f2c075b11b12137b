/*
 * Connects a DispatchedViewHolder to its row: the constructor finds five required TextViews and
 * one RelativeLayout by id and stores them in the holder, and unbind() clears them and the target.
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

public class SearchOrderActivity$SearchOrderAdapter$DispatchedViewHolder_ViewBinding<T extends SearchOrderActivity.SearchOrderAdapter.DispatchedViewHolder> implements Unbinder {
  /**
   * Holder whose fields the constructor fills; set to null by unbind().
   */
  protected T target;

  @UiThread
  public SearchOrderActivity$SearchOrderAdapter$DispatchedViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // A missing id or mismatched view type makes the lookup throw while the holder is built; the
    // item_undispatched layout this holder inflates must therefore hold all six ids.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.technicianInformation = Utils.findRequiredViewAsType(source, R.id.technician_information, "field 'technicianInformation'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.dispatching = Utils.findRequiredViewAsType(source, R.id.dispatching, "field 'dispatching'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.technicianInformation = null;
    target.entryTime = null;
    target.dispatching = null;
    target.status = null;
    target.alpha = null;

    // With target cleared, a second unbind() fails the null check above.
    this.target = null;
  }
}
