/*
 * Stand-in for the PullRefreshRecyclerView library, which no package registry serves: only the
 * switch that turns its pull to refresh on and off.
 */
package com.ptr.refresh.ptr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullRefreshRecyclerView extends FrameLayout {

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }
}
