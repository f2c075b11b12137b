package com.bm.corelibs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list that also asks for the next page when its last rows come into view,
 * until setAllPageLoaded. With auto loading on, the end of the list loads the next page instead
 * of a pull up.
 */
public class AutoLoadingListView extends PullToRefreshListView {
    private boolean allPageLoaded;
    private boolean loading;

    public AutoLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRefreshMode() {
        setMode(Mode.BOTH);
    }

    public void enableAutoLoading() {
        setMode(Mode.PULL_FROM_START);
        setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                OnRefreshListener2<ListView> listener = getListener();
                if (!allPageLoaded && !loading && listener != null) {
                    loading = true;
                    listener.onPullUpToRefresh(AutoLoadingListView.this);
                }
            }
        });
    }

    /** Also ends a pull up that asked for a page past the last. */
    public void setAllPageLoaded() {
        allPageLoaded = true;
        onRefreshComplete();
    }

    public void resetAllPageLoaded() {
        allPageLoaded = false;
    }

    public void onLoadComplete() {
        loading = false;
    }

    /**
     * The listener given to setOnRefreshListener, which the library keeps to itself.
     */
    @SuppressWarnings("unchecked")
    private OnRefreshListener2<ListView> getListener() {
        try {
            java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            return (OnRefreshListener2<ListView>) field.get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
