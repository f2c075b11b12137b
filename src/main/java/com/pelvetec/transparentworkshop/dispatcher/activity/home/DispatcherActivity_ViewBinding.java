/*
 * Binds DispatcherActivity's view fields to the views in a layout by id and sends clicks on the
 * iv_rotation view to the activity's no-argument onClick. The constructor fills every field and
 * fails if a required view is missing or has another type. unbind reverses this by nulling the
 * fields, detaching the click listener and dropping the target, so it can run only once.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.view.ExpandView;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.cjj.MaterialRefreshLayout;

public class DispatcherActivity_ViewBinding<T extends DispatcherActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.ivRotation so that unbind can still remove the listener after the
   * target's fields are nulled.
   */
  private View ivRotationView;

  @UiThread
  public DispatcherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.technicianNumber = Utils.findRequiredViewAsType(source, R.id.technician_number, "field 'technicianNumber'", TextView.class);
    target.nb = Utils.findRequiredViewAsType(source, R.id.nb, "field 'nb'", NavigationBar.class);
    target.technicianType = Utils.findRequiredViewAsType(source, R.id.technician_type, "field 'technicianType'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", ImageView.class);
    // Looked up as a plain View first because the same view serves both the field and the click
    // listener; the cast to RelativeLayout comes next.
    View view = Utils.findRequiredView(source, R.id.iv_rotation, "field 'ivRotation' and method 'onClick'");
    target.ivRotation = Utils.castView(view, R.id.iv_rotation, "field 'ivRotation'", RelativeLayout.class);
    ivRotationView = view;
    // The debouncing listener ignores further clicks until a posted task enables them again, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.expendView = Utils.findRequiredViewAsType(source, R.id.expendView, "field 'expendView'", ExpandView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plateNumber = null;
    target.entryTime = null;
    target.technicianNumber = null;
    target.nb = null;
    target.technicianType = null;
    target.btnSelect = null;
    target.ivRotation = null;
    target.expendView = null;
    target.recyclerView = null;
    target.ptrLayout = null;

    // Detaching the listener keeps a later click from calling into an activity whose fields are
    // already null.
    ivRotationView.setOnClickListener(null);
    ivRotationView = null;

    this.target = null;
  }
}
