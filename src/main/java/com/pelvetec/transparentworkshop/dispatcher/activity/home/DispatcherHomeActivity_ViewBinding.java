/*
 * Binds DispatcherHomeActivity's fields to views found by id in the source layout and sends clicks
 * on the four tab layouts to the activity's onClick(View), which picks a pager page from the
 * clicked view's id. Each tab view is stored in its own field so that unbind can detach its
 * listener after the activity's fields are cleared. unbind nulls every field, removes the four
 * listeners and drops the target, and it throws if called again.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;

public class DispatcherHomeActivity_ViewBinding<T extends DispatcherHomeActivity> implements Unbinder {
  protected T target;

  /**
   * One field per tab view, each used only to remove that view's click listener in unbind.
   */
  private View rlUnDispatchingView;

  private View rlDispatchingView;

  private View rlTerminalView;

  private View rlCheckView;

  @UiThread
  public DispatcherHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for the four tab views, and each one is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_undispatching, "field 'rlUn_dispatching' and method 'onClick'");
    target.rlUn_dispatching = Utils.castView(view, R.id.rl_undispatching, "field 'rlUn_dispatching'", RelativeLayout.class);
    rlUnDispatchingView = view;
    // The clicked view is passed through so that onClick can switch on its id; a tap that comes
    // before the debounce enables clicks again is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dispatching, "field 'rlDispatching' and method 'onClick'");
    target.rlDispatching = Utils.castView(view, R.id.rl_dispatching, "field 'rlDispatching'", RelativeLayout.class);
    rlDispatchingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_terminal, "field 'rlTerminal' and method 'onClick'");
    target.rlTerminal = Utils.castView(view, R.id.rl_terminal, "field 'rlTerminal'", RelativeLayout.class);
    rlTerminalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onClick'");
    target.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    rlCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // slide is kept as a plain View because the activity only moves it.
    target.slide = Utils.findRequiredView(source, R.id.slide, "field 'slide'");
    target.userMes = Utils.findRequiredViewAsType(source, R.id.user_mes, "field 'userMes'", ImageView.class);
    target.nb = Utils.findRequiredViewAsType(source, R.id.nb, "field 'nb'", NavigationBar.class);
    target.searchOrderOther = Utils.findRequiredViewAsType(source, R.id.search_order_other, "field 'searchOrderOther'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so this must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlUn_dispatching = null;
    target.rlDispatching = null;
    target.rlTerminal = null;
    target.rlCheck = null;
    target.pager = null;
    target.slide = null;
    target.userMes = null;
    target.nb = null;
    target.searchOrderOther = null;

    // Listeners are removed through the stored views because the activity's own references were
    // nulled above.
    rlUnDispatchingView.setOnClickListener(null);
    rlUnDispatchingView = null;
    rlDispatchingView.setOnClickListener(null);
    rlDispatchingView = null;
    rlTerminalView.setOnClickListener(null);
    rlTerminalView = null;
    rlCheckView.setOnClickListener(null);
    rlCheckView = null;

    this.target = null;
  }
}
