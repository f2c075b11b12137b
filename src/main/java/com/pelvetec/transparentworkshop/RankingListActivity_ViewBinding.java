/*
 * Connects RankingListActivity's web and navi fields to views in the layout and clears them again
 * on unbind, keeping the activity as target in between.
 */
package com.pelvetec.transparentworkshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;

public class RankingListActivity_ViewBinding<T extends RankingListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RankingListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has a
        // different type, so a layout change fails at binding rather than later.
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        target.navi = Utils.findRequiredViewAsType(source, R.id.navi, "field 'navi'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is nulled after the first call.
        if (target == null){ throw new IllegalStateException("Bindings already cleared."); }

        target.web = null;
        target.navi = null;

        this.target = null;
    }
}
