/*
 * Attaches the nine views of SettingActivity's layout to its fields and detaches them again. The
 * constructor looks up each id in the source view, and Utils.findRequiredViewAsType fails with the
 * quoted field name when a view is missing or is not of the expected class. unbind clears every
 * field and then the target reference, so the activity no longer holds those views. The fields
 * must be bound before SettingActivity.init runs, because init uses navi, tvUpdate, tvUserName,
 * tvVersion and ivHeadimage.
 */
package com.pelvetec.transparentworkshop.technician.activity.main.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the class given here, so changing a view's type in the layout must
    // match the field's type in SettingActivity.
    target.navi = Utils.findRequiredViewAsType(source, R.id.navi, "field 'navi'", CommonNavigationBar.class);
    target.ivHeadimage = Utils.findRequiredViewAsType(source, R.id.iv_headimage, "field 'ivHeadimage'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rlSetheadimage = Utils.findRequiredViewAsType(source, R.id.rl_setheadimage, "field 'rlSetheadimage'", RelativeLayout.class);
    target.rlResetps = Utils.findRequiredViewAsType(source, R.id.rl_resetps, "field 'rlResetps'", RelativeLayout.class);
    target.rlCheckversion = Utils.findRequiredViewAsType(source, R.id.rl_checkversion, "field 'rlCheckversion'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.rlRankingList = Utils.findRequiredViewAsType(source, R.id.rl_ranking_list, "field 'rlRankingList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run; calling it again throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navi = null;
    target.ivHeadimage = null;
    target.tvUserName = null;
    target.rlSetheadimage = null;
    target.rlResetps = null;
    target.rlCheckversion = null;
    target.tvVersion = null;
    target.tvUpdate = null;
    target.rlRankingList = null;

    this.target = null;
  }
}
