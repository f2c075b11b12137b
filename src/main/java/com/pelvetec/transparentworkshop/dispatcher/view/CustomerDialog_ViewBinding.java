/*
 * ButterKnife binding for CustomerDialog. The constructor looks up each bound view in source by id
 * and assigns it to the matching field of target. It also wires the layout_dialog view to
 * target.onClick through a DebouncingOnClickListener. unbind reverses this by nulling every bound
 * field and removing that click listener. Each binding supports one unbind; a second call throws
 * IllegalStateException.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class CustomerDialog_ViewBinding<T extends CustomerDialog> implements Unbinder {
  protected T target;

  private View layoutDialogView;

  @UiThread
  public CustomerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain every bound id.
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.message_ll, "field 'messageLl'", LinearLayout.class);
    target.exitLl = Utils.findRequiredViewAsType(source, R.id.exit_ll, "field 'exitLl'", LinearLayout.class);
    target.exitTitle = Utils.findRequiredViewAsType(source, R.id.exit_title, "field 'exitTitle'", TextView.class);
    target.notForceLl = Utils.findRequiredViewAsType(source, R.id.not_force_ll, "field 'notForceLl'", LinearLayout.class);
    target.messageHint = Utils.findRequiredViewAsType(source, R.id.message_hint, "field 'messageHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layoutDialog' and method 'onClick'");
    target.layoutDialog = Utils.castView(view, R.id.layout_dialog, "field 'layoutDialog'", LinearLayout.class);
    layoutDialogView = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // reset on a later frame, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check turns a second unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageLl = null;
    target.exitLl = null;
    target.exitTitle = null;
    target.notForceLl = null;
    target.messageHint = null;
    target.layoutDialog = null;
    target.tvCancel = null;
    target.tvSure = null;

    // The listener is removed through the saved view because target.layoutDialog was already
    // nulled above.
    layoutDialogView.setOnClickListener(null);
    layoutDialogView = null;

    this.target = null;
  }
}
