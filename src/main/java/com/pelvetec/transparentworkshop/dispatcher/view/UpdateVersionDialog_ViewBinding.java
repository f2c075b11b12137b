/*
 * Binds an UpdateVersionDialog's five view fields by id and gives only the cancel button a
 * debounced listener, which calls the dialog's no-argument onClick. The confirm button gets no
 * listener here, so callers set it through the dialog. unbind nulls the fields, removes the cancel
 * listener and clears target, so a second call throws IllegalStateException.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class UpdateVersionDialog_ViewBinding<T extends UpdateVersionDialog> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the cancel listener after the target's tvCancel field has been
   * nulled.
   */
  private View tvCancelView;

  @UiThread
  public UpdateVersionDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.updateContent = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'updateContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.updateContent = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.rlOperation = null;

    // This runs from inside the cancel click itself, because the dialog's onClick calls unbind
    // before dismiss.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
