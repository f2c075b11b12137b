/*
 * Stand-in for the pull-to-refresh library's SwipeMenuListView flavour, which no package
 * registry serves: the served library's PullToRefreshBase around a SwipeMenuListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener given to setOnRefreshListener, which PullToRefreshBase keeps to itself.
     */
    @SuppressWarnings("unchecked")
    public OnRefreshListener2<SwipeMenuListView> getListener() {
        try {
            java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            return (OnRefreshListener2<SwipeMenuListView>) field.get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }

}
