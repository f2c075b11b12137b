/*
 * Stand-in for the MaterialRefreshLayout library, which no package registry serves: a frame
 * around one list. Pulling the list down at its top calls onRefresh; pulling it up at its end
 * calls onRefreshLoadMore when load more is on. No animation is drawn.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    /**
     * Only the touch slop is read here. The library reads its own XML attributes, such as
     * isLoadMore or wave colours, but this stub ignores them, so load more stays on until
     * setLoadMore(false) is called.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            View list = getChildAt(0);
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !list.canScrollVertically(-1)) {
                refresh();
                return true;
            }
            if (dy < -touchSlop && loadMore && !list.canScrollVertically(1) && !loadingMore && listener != null) {
                loadingMore = true;
                listener.onRefreshLoadMore(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void refresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }
}
