/*
 * Wires the password-change screen's views into an UpdatePswActivity and routes taps on its
 * confirm button to the activity's onClick, using Butter Knife helpers. The constructor looks up
 * each required view in source, casts it and assigns it to the target's field. It also keeps the
 * button in its own field so that unbind can detach the listener later. unbind nulls every bound
 * field and then the target, so a second call throws.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;

public class UpdatePswActivity_ViewBinding<T extends UpdatePswActivity> implements Unbinder {
  protected T target;

  private View updateSureView;

  @UiThread
  public UpdatePswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.nb = Utils.findRequiredViewAsType(source, R.id.nb, "field 'nb'", NavigationBar.class);
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", EditText.class);
    target.etNewPswAgain = Utils.findRequiredViewAsType(source, R.id.et_new_psw_again, "field 'etNewPswAgain'", EditText.class);
    // One lookup serves as both the field and the click source, so the description names both.
    view = Utils.findRequiredView(source, R.id.update_sure, "field 'updateSure' and method 'onClick'");
    target.updateSure = Utils.castView(view, R.id.update_sure, "field 'updateSure'", Button.class);
    // Kept here because unbind still needs the button after target.updateSure has been cleared.
    updateSureView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nb = null;
    target.etOldPsw = null;
    target.etNewPsw = null;
    target.etNewPswAgain = null;
    target.updateSure = null;

    // Removing the listener drops the anonymous class's hold on target.
    updateSureView.setOnClickListener(null);
    updateSureView = null;

    this.target = null;
  }
}
