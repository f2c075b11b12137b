/*
 * Fills MainActivity's view fields from its layout and later clears them. The constructor looks up
 * each view by id inside source and casts it to the field's type. unbind sets every field back to
 * null and drops the target, so calling unbind a second time throws.
 */
package com.pelvetec.transparentworkshop.technician.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;

/**
 * The generic bound lets a MainActivity subclass reuse this binding. target is held until unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name appears in that error message.
    target.navi = Utils.findRequiredViewAsType(source, R.id.navi, "field 'navi'", CommonNavigationBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'etSearch'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pvr_user_pager, "field 'mViewPager'", ViewPager.class);
    target.ivHandtask = Utils.findRequiredViewAsType(source, R.id.iv_handtask, "field 'ivHandtask'", ImageView.class);
    target.llHandtask = Utils.findRequiredViewAsType(source, R.id.ll_handtask, "field 'llHandtask'", LinearLayout.class);
    target.ivRepairin = Utils.findRequiredViewAsType(source, R.id.iv_repairin, "field 'ivRepairin'", ImageView.class);
    target.llRepairin = Utils.findRequiredViewAsType(source, R.id.ll_repairin, "field 'llRepairin'", LinearLayout.class);
    target.ivRepairout = Utils.findRequiredViewAsType(source, R.id.iv_repairout, "field 'ivRepairout'", ImageView.class);
    target.llRepairout = Utils.findRequiredViewAsType(source, R.id.ll_repairout, "field 'llRepairout'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rbHandtask = Utils.findRequiredViewAsType(source, R.id.rb_handtask, "field 'rbHandtask'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvMessageRepairIn = Utils.findRequiredViewAsType(source, R.id.tv_message_repair_in, "field 'tvMessageRepairIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field assigned in the constructor, so the activity no longer holds references
    // to these views.
    target.navi = null;
    target.etSearch = null;
    target.mViewPager = null;
    target.ivHandtask = null;
    target.llHandtask = null;
    target.ivRepairin = null;
    target.llRepairin = null;
    target.ivRepairout = null;
    target.llRepairout = null;
    target.llSearch = null;
    target.rbHandtask = null;
    target.iv = null;
    target.tvMessage = null;
    target.tvMessageRepairIn = null;

    this.target = null;
  }
}
