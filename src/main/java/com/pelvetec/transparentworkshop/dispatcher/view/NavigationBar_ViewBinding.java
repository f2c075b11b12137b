/*
 * Fills a NavigationBar's six view fields from the given source by id, each lookup throwing when
 * the id is missing or the view has the wrong type. No listeners are attached here, so unbind only
 * nulls the fields and clears target, and a second unbind throws IllegalStateException.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class NavigationBar_ViewBinding<T extends NavigationBar> implements Unbinder {
  protected T target;

  @UiThread
  public NavigationBar_ViewBinding(T target, View source) {
    this.target = target;

    target.userMes = Utils.findRequiredViewAsType(source, R.id.user_mes, "field 'userMes'", ImageView.class);
    target.ivReLogin = Utils.findRequiredViewAsType(source, R.id.iv_reLogin, "field 'ivReLogin'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dispatcherBack = Utils.findRequiredViewAsType(source, R.id.dispatcher_back, "field 'dispatcherBack'", ImageView.class);
    target.messageFlag = Utils.findRequiredViewAsType(source, R.id.message_flag, "field 'messageFlag'", TextView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared as unbind's last step, which is how a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userMes = null;
    target.ivReLogin = null;
    target.title = null;
    target.dispatcherBack = null;
    target.messageFlag = null;
    target.rlMessage = null;

    this.target = null;
  }
}
