/*
 * Binds an ExpandView to its inflated content: each of the three label ids is looked up, cast to
 * TextView, stored in the target, and given a debounced listener that calls the target's onClick
 * with the clicked view. Because all three route to one method, that method tells them apart by
 * view id. unbind nulls the fields, detaches the listeners and clears target, so a second call
 * throws IllegalStateException.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.R;

public class ExpandView_ViewBinding<T extends ExpandView> implements Unbinder {
  protected T target;

  /**
   * unbind nulls the target's fields before it detaches listeners, so it needs these separate
   * copies of the three views.
   */
  private View kindOneView;

  private View kindTwoView;

  private View kindThreeView;

  @UiThread
  public ExpandView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kind_one, "field 'kindOne' and method 'onClick'");
    // castView throws when the found view is not a TextView, naming the field in the message.
    target.kindOne = Utils.castView(view, R.id.kind_one, "field 'kindOne'", TextView.class);
    kindOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kind_two, "field 'kindTwo' and method 'onClick'");
    target.kindTwo = Utils.castView(view, R.id.kind_two, "field 'kindTwo'", TextView.class);
    kindTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kind_three, "field 'kindThree' and method 'onClick'");
    target.kindThree = Utils.castView(view, R.id.kind_three, "field 'kindThree'", TextView.class);
    kindThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kindOne = null;
    target.kindTwo = null;
    target.kindThree = null;

    kindOneView.setOnClickListener(null);
    kindOneView = null;
    kindTwoView.setOnClickListener(null);
    kindTwoView = null;
    kindThreeView.setOnClickListener(null);
    kindThreeView = null;

    this.target = null;
  }
}
