/*
 * Wires a CustomerPopup to its layout: the constructor looks up each view by id, stores it in the
 * target's fields, and attaches debounced click handlers that forward to the target's onClick;
 * unbind reverses all of it. The constructor must run before the target touches those fields, and
 * unbind may be called only once, since the target reference it checks is cleared at its end.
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

public class CustomerPopup_ViewBinding<T extends CustomerPopup> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the same view, because unbind nulls the
   * target's tvCancel field before it removes listeners.
   */
  private View tvCancelView;

  private View tvSureView;

  private View layoutDialogView;

  @UiThread
  public CustomerPopup_ViewBinding(final T target, View source) {
    this.target = target;

    target.messageHint = Utils.findRequiredViewAsType(source, R.id.message_hint, "field 'messageHint'", TextView.class);
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.message_ll, "field 'messageLl'", LinearLayout.class);
    View view;
    // findRequiredView throws when the id is absent from source, and the description string
    // becomes part of that message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.exitLl = Utils.findRequiredViewAsType(source, R.id.exit_ll, "field 'exitLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layoutDialog' and method 'onClick'");
    target.layoutDialog = Utils.castView(view, R.id.layout_dialog, "field 'layoutDialog'", LinearLayout.class);
    layoutDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the two text buttons, a click on the dialog layout calls the no-argument onClick,
        // so the target gets no view to switch on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the last step of the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageHint = null;
    target.messageLl = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.exitLl = null;
    target.layoutDialog = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    layoutDialogView.setOnClickListener(null);
    layoutDialogView = null;

    this.target = null;
  }
}
