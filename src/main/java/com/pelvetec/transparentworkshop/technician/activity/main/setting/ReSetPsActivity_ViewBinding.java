/*
 * Attaches the four views of ReSetPsActivity's layout to its fields and detaches them again. The
 * constructor looks up each id in source, and Utils.findRequiredViewAsType fails with the quoted
 * field name when a view is missing or has the wrong type. unbind clears every field and then the
 * target reference.
 */
package com.pelvetec.transparentworkshop.technician.activity.main.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;

public class ReSetPsActivity_ViewBinding<T extends ReSetPsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReSetPsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.navi = Utils.findRequiredViewAsType(source, R.id.navi, "field 'navi'", CommonNavigationBar.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.sureNewPassword = Utils.findRequiredViewAsType(source, R.id.sure_new_password, "field 'sureNewPassword'", EditText.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navi = null;
    target.newPassword = null;
    target.sureNewPassword = null;
    target.btnSure = null;

    this.target = null;
  }
}
