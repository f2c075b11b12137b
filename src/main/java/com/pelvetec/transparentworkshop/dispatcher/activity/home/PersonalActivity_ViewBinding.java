/*
 * Connects PersonalActivity's view fields to the inflated layout and routes clicks on four of
 * those views to its onClick method. The constructor looks up every required view by id and casts
 * it, failing with the quoted field text if a view is missing or of the wrong type. The four
 * clickable views are also kept in fields so that unbind can clear their listeners. unbind nulls
 * every field on the activity and may be called only once.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;

public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the change view so unbind can remove its click listener; the three fields below do the
   * same for changeIcon, updatePsw and versionCheck.
   */
  private View view2131230761;

  private View view2131230762;

  private View view2131231024;

  private View view2131231030;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nb = Utils.findRequiredViewAsType(source, R.id.nb, "field 'nb'", NavigationBar.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // untyped view is also needed to attach the listener and keep its reference.
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", ImageView.class);
    view2131230761 = view;
    // DebouncingOnClickListener passes clicks to doClick, which forwards the view to
    // target.onClick; that method chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_icon, "field 'changeIcon' and method 'onClick'");
    target.changeIcon = Utils.castView(view, R.id.change_icon, "field 'changeIcon'", RelativeLayout.class);
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_psw, "field 'updatePsw' and method 'onClick'");
    target.updatePsw = Utils.castView(view, R.id.update_psw, "field 'updatePsw'", RelativeLayout.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.versionImg = Utils.findRequiredViewAsType(source, R.id.version_img, "field 'versionImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.version_check, "field 'versionCheck' and method 'onClick'");
    target.versionCheck = Utils.castView(view, R.id.version_check, "field 'versionCheck'", RelativeLayout.class);
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'previewIv'", ImageView.class);
    target.messageNotice = Utils.findRequiredViewAsType(source, R.id.message_Notice, "field 'messageNotice'", TextView.class);
    target.rankingList = Utils.findRequiredViewAsType(source, R.id.ranking_list, "field 'rankingList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the listeners and fields were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nb = null;
    target.change = null;
    target.changeIcon = null;
    target.userName = null;
    target.updatePsw = null;
    target.versionText = null;
    target.versionImg = null;
    target.versionCheck = null;
    target.previewIv = null;
    target.messageNotice = null;
    target.rankingList = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // listeners that point back to the activity.
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;

    // Clearing target last marks the binding as used, which is what the guard above checks.
    this.target = null;
  }
}
