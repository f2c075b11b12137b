/*
 * Binds LoginActivity's views by id and routes clicks on five of them to target.onClick. The
 * constructor looks up each required view in source and casts it to the field's type. For each
 * clickable view it also keeps the view, so unbind can later detach its listener. unbind clears
 * every view field on the target, removes the five click listeners and drops the target; a second
 * call throws because target is already null.
 */
package com.pelvetec.transparentworkshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this.
   */
  protected T target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View view2131230851;

  private View view2131230959;

  private View view2131230960;

  private View view2131231008;

  private View view2131230999;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    // A view with both a field and a click handler is found once, cast to the field type, stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.login_sure, "field 'loginSure' and method 'onClick'");
    target.loginSure = Utils.castView(view, R.id.login_sure, "field 'loginSure'", Button.class);
    view2131230851 = view;
    // A debouncing listener drops rapid repeat clicks before calling doClick, which forwards to
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_show, "field 'settingShow' and method 'onClick'");
    target.settingShow = Utils.castView(view, R.id.setting_show, "field 'settingShow'", TextView.class);
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.settingLl = Utils.findRequiredViewAsType(source, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_url, "field 'settingUrl' and method 'onClick'");
    target.settingUrl = Utils.castView(view, R.id.setting_url, "field 'settingUrl'", TextView.class);
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentUrl = Utils.findRequiredViewAsType(source, R.id.content_url, "field 'contentUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    view2131231008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_declaration, "field 'tvDeclaration' and method 'onClick'");
    target.tvDeclaration = Utils.castView(view, R.id.tv_declaration, "field 'tvDeclaration'", TextView.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the view tree.
    target.etName = null;
    target.etPsw = null;
    target.loginSure = null;
    target.civ = null;
    target.settingShow = null;
    target.settingLl = null;
    target.settingUrl = null;
    target.contentUrl = null;
    target.tvProtocol = null;
    target.tvDeclaration = null;
    target.cbProtocol = null;

    // Listeners are detached before the stored views are released.
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;

    this.target = null;
  }
}
