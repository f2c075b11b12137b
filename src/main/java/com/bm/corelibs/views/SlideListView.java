/*
 * A ListView whose rows can be dragged sideways and flung or settled off screen, with the removed
 * row reported to a listener. dispatchTouchEvent records the touched row and decides when a
 * horizontal drag becomes a slide. onTouchEvent then scrolls that row with the finger and, on
 * release, picks a direction from fling speed or drag distance. computeScroll advances the chosen
 * Scroller animation and fades the row; when a removal run ends, it resets the row and calls
 * OnRemoveListener. Touch handling, animation and callback share touchedView, downPosition and
 * removeDirection, so a new gesture is refused while an animation runs.
 */
package com.bm.corelibs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class SlideListView extends ListView {
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private OnRemoveListener removeListener;
	/**
	 * Set once a MOVE passes the slide test and cleared on UP; while it is false, onTouchEvent
	 * leaves events to ListView.
	 */
	private boolean sliding = false;

	private int downX;
	private int downY;
	/**
	 * Adapter position under the finger at DOWN, headers included; this is the position handed to
	 * onRemove.
	 */
	private int downPosition;
	private int touchSlop;

	private View touchedView;
	/**
	 * Full slide distance and alpha divisor, taken from the default display width.
	 */
	private int screenWidth;
	/**
	 * NONE after a spring-back, so computeScroll reports a removal only after a LEFT or RIGHT run.
	 */
	private RemoveDirection removeDirection;
	public enum RemoveDirection {
		RIGHT, LEFT, NONE
	}

	public SlideListView(Context context) {
		super(context);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void restoreItem() {
		removeDirection = RemoveDirection.NONE;
		// Animates scrollX back to 0 with a duration in ms equal to the distance; for example,
		// scrollX 300 takes 300 ms.
		scroller.startScroll(touchedView.getScrollX(), 0, -touchedView.getScrollX(), 0, Math.abs(touchedView.getScrollX()));
		postInvalidate();
	}

	private void settleScroll() {
		// Half the screen width decides: with width 1080, scrollX 600 slides left, -600 slides
		// right, and anything strictly between -540 and 540 springs back.
		if (touchedView.getScrollX() >= screenWidth / 2) {
			slideToLeft();
		} else if (touchedView.getScrollX() <= -screenWidth / 2) {
			slideToRight();
		} else {
			restoreItem();
		}
	}

	private void slideToLeft() {
		removeDirection = RemoveDirection.LEFT;
		// Distance left to reach scrollX == screenWidth; with width 1080, scrollX 600 gives 480 px
		// over 480 ms.
		int speed = screenWidth - touchedView.getScrollX();
		scroller.startScroll(touchedView.getScrollX(), 0, speed, 0, Math.abs(speed));
		postInvalidate();
	}

	private void slideToRight() {
		removeDirection = RemoveDirection.RIGHT;
		// scrollX is negative here, so this is the distance to -screenWidth; from -600 with width
		// 1080 the row moves 480 px to -1080.
		int speed = screenWidth + touchedView.getScrollX();
		scroller.startScroll(touchedView.getScrollX(), 0, -speed, 0, Math.abs(speed));
		postInvalidate();
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; a positive X velocity means the finger moves
		// right.
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getXVelocity();
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the Scroller is active; alpha is 1 - |x|/width, so a row halfway
		// off screen is at 0.5.
		if (scroller.computeScrollOffset()) {
			touchedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			touchedView.setAlpha(1 - Math.abs((float) scroller.getCurrX() / screenWidth));
			postInvalidate();
			if (scroller.isFinished()) {
				// Only a removal resets the row to offset 0 and full alpha before the listener is
				// told; a spring-back already ends at 0.
				if (removeDirection != RemoveDirection.NONE) {
					touchedView.scrollTo(0, 0);
					touchedView.setAlpha(1.0f);
					if (removeListener != null) {
						removeListener.onRemove(removeDirection, downPosition);
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				trackVelocity(ev);
				// Returning false on DOWN refuses the whole gesture, so no new touch starts while
				// a row is still animating.
				if (!scroller.isFinished()) {
					return false;
				}
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				downPosition = pointToPosition(downX, downY);
				// A DOWN that lands on no row leaves touchedView as it was.
				if (downPosition == AdapterView.INVALID_POSITION) {
					return super.dispatchTouchEvent(ev);
				}
				// getChildAt takes an index among visible children, hence the offset by the first
				// visible position.
				touchedView = getChildAt(downPosition - getFirstVisiblePosition());
				break;
			case MotionEvent.ACTION_MOVE:
				// Header and footer rows never slide; with 12 items and one footer, position 11 is
				// above 10 and goes to ListView.
				if (downPosition < getHeaderViewsCount()) {
					sliding = false;
					return super.dispatchTouchEvent(ev);
				}
				if (downPosition > getCount() - getFooterViewsCount() - 1) {
					sliding = false;
					return super.dispatchTouchEvent(ev);
				}
				// && binds first: either a move faster than 600 px/s, or a drag wider than the
				// slop that stays within the slop vertically, starts a slide.
				if (Math.abs(getScrollVelocity()) > 600 || Math.abs(ev.getX() - downX) > touchSlop
						&& Math.abs(ev.getY() - downY) < touchSlop) {
					sliding = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// onTouchEvent reads the fling speed first, so the tracker is recycled after it.
				boolean handled = super.dispatchTouchEvent(ev);
				recycleVelocityTracker();
				return handled;
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!sliding || downPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		// Keeps parent views from taking the gesture once a slide has begun.
		requestDisallowInterceptTouchEvent(true);
		trackVelocity(ev);
		int action = ev.getAction();
		int x = (int) ev.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// A copy marked CANCEL goes back through this method, matches no case and reaches
				// ListView, which ends its own handling of the gesture.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(cancelEvent);
				// A finger moving right gives a negative offset, so the row follows it; returning
				// true keeps the list itself from scrolling.
				int deltaX = downX - x;
				touchedView.scrollTo(deltaX, 0);
				touchedView.setAlpha(1 - Math.abs((float) deltaX / screenWidth));
				return true;
			case MotionEvent.ACTION_UP:
				sliding = false;
				int velocityX = getScrollVelocity();
				// A fling faster than 600 px/s wins over drag distance; slower releases fall back
				// to settleScroll.
				if (velocityX > 600) {
					slideToRight();
				} else if (velocityX < -600) {
					slideToLeft();
				} else {
					settleScroll();
				}
				recycleVelocityTracker();
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}
	public interface OnRemoveListener {
		void onRemove(RemoveDirection direction, int position);
	}
}
