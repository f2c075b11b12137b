/*
 * Adds load-more on scroll to a pull-to-refresh swipe-menu list whose pull gestures are turned
 * off. Scrolling near the end of the inner list sets the state to REFRESHING. That adds a loading
 * footer and calls the pull-up listener once. Callers then set another state to remove the footer.
 * The scroll listener and the public setters share the state field, the footerAdded flag and the
 * footer view.
 */
package com.bm.corelibs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bm.corelibs.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;

public class LoadingSwipeMenuListView extends PullToRefreshSwipeMenuListView {
    private Context context;
    /**
     * Loading state of this view, separate from the base class's own refresh state that showFooter
     * reads.
     */
    private State state = State.ENABLED;
    /**
     * Number of items from the end at which loading starts; 0 or less never triggers it, because
     * the loop in isLastItemVisible does not run.
     */
    private int whenToLoading = 1;
    private View loadingView;
    private TextView loadingText;
    private SwipeMenuListView listView;
    private PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> loadListener;
    /**
     * True while loadingView is attached as the footer, so it is added and removed only once each.
     */
    private boolean footerAdded = false;
    private boolean customLoadingView = false;

    public LoadingSwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public LoadingSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Matches when the last visible position equals count - whenToLoading - i for some i below
     * whenToLoading. With 20 items (headers and footers included) and whenToLoading 3, positions
     * 17, 16 or 15 match, but 19 does not.
     */
    private boolean isLastItemVisible() {
        for (int i = 0; i < whenToLoading; i++) {
            if (listView.getLastVisiblePosition() == listView.getCount() - whenToLoading - i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only while the base view is not refreshing and no footer is attached, so repeated
     * REFRESHING calls fire the listener once per shown footer.
     */
    private synchronized void showFooter() {
        if (getState() != PullToRefreshBase.State.REFRESHING && !footerAdded) {
            listView.addFooterView(loadingView, null, false);
            footerAdded = true;
            if (loadListener != null) {
                loadListener.onPullUpToRefresh(this);
            }
        }
    }

    private void init() {
        context = getContext();
        listView = this.getRefreshableView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Skipped while disabled or already loading, so one load runs at a time.
                if (state == State.DISABLED)
                    return;
                if (state == State.REFRESHING)
                    return;
                if (state == State.FORSE_REFRESH)
                    return;
                // Every item already fits on screen, so a short list never loads more by
                // scrolling.
                if (visibleItemCount >= totalItemCount) {
                    return;
                }
                if (view.getCount() > 0) {
                    if (isLastItemVisible()) {
                        triggerLoadMore();
                    }
                }
            }
        });
        // The base view's pull gestures are off; only the scroll listener starts loading.
        this.setMode(PullToRefreshBase.Mode.DISABLED);
        ensureLoadingView();
    }

    @SuppressLint("InflateParams")
    private void ensureLoadingView() {
        if (loadingView == null) {
            // Inflating with a null root drops the layout root's own layout params; the lint
            // warning for this is suppressed above.
            loadingView = LayoutInflater.from(context).inflate(
                    R.layout.loading_more, null);
            loadingText = (TextView) loadingView.findViewById(R.id.loadingText);
        }
    }

    private void updateForState() {
        // The listener is read from the base view on each state change, so one set after
        // construction is still used.
        loadListener = getListener();
        // DISABLED, FINISHED and ENABLED remove the footer; REFRESHING and FORSE_REFRESH add it
        // and start a load.
        switch (state) {
            case DISABLED:
            case FINISHED:
            case ENABLED:
                hideFooter();
                break;

            case REFRESHING:
            case FORSE_REFRESH:
                showFooter();
                break;
            default:
                break;
        }
    }

    private synchronized void hideFooter() {
        if (footerAdded) {
            listView.removeFooterView(loadingView);
            footerAdded = false;
        }
    }

    private void triggerLoadMore() {
        setLoadingState(State.REFRESHING);
    }

    /**
     * Callers end a load with ENABLED, or FINISHED when no more pages remain; both hide the footer,
     * and ENABLED lets the next scroll near the end load again.
     */
    public void setLoadingState(State state) {
        if (this.state == State.DISABLED && //if disabled, ignore
                //switching into finished or refreshing
                ((state == State.FINISHED) || (state == State.REFRESHING))) {
            return;
        }
        // ENABLED and FORSE_REFRESH still apply while disabled, so FORSE_REFRESH can start a load
        // that scrolling would not.
        this.state = state;
        updateForState();
    }

    public State getLoadingState() {
        return this.state;
    }

    /**
     * 获取距列表末尾几项时开始加载更多
     */
    public int getWhenToLoading() {
        return whenToLoading;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter goes straight to the inner list view.
        listView.setAdapter(adapter);
    }

    public void setLoadingBackground(View loadingView) {
        // After this, the label and color setters do nothing, since loadingText belongs to the
        // default inflated layout.
        this.loadingView = loadingView;
        this.customLoadingView = true;
    }

    public void setLoadingBackgroundColor(int color) {
        // The cast needs the root of the inflated loading_more layout to be a LinearLayout.
        if (!customLoadingView) {
            ((LinearLayout) loadingView).setBackgroundColor(color);
        }
    }

    public void setLoadingLable(int resid) {
        if (!customLoadingView) {
            loadingText.setText(resid);
        }
    }

    public void setLoadingLable(String lable) {
        if (!customLoadingView) {
            loadingText.setText(lable);
        }
    }

    public void setLoadingLableColor(int color) {
        if (!customLoadingView) {
            loadingText.setTextColor(color);
        }
    }

    /**
     * 设置距列表末尾几项时开始加载更多
     */
    public void setWhenToLoading(int whenToLoading) {
        this.whenToLoading = whenToLoading;
    }

    /**
     * Loading states; DISABLED, REFRESHING and FORSE_REFRESH keep onScroll from starting a load.
     */
    public enum State {
        /**
         * 状态
         */
        FINISHED, REFRESHING, DISABLED, ENABLED, FORSE_REFRESH
    }

}
