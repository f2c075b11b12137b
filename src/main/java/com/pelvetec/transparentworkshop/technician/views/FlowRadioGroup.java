/*
 * Lays out a RadioGroup's children in wrapping rows with one routine, flow, used for both passes.
 * onMeasure calls it to measure each visible child and add up the rows' height. onLayout calls it
 * again with the final width and places the children where the same walk puts them. Since onLayout
 * does not measure, it relies on the sizes from the preceding onMeasure. FlowTagLayout reuses flow
 * for its tags.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * RadioGroup whose children run left to right and wrap onto a new row when one is full.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is always the spec's full size; height is the rows' total, fitted to the height
		// spec by resolveSize.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(flow(this, widthMeasureSpec, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), true);
	}

	/**
	 * Measures the children of group in wrapping rows, or places them when place is true, and
	 * returns the height the rows take.
	 */
	static int flow(ViewGroup group, int widthMeasureSpec, boolean place) {
		int left = group.getPaddingLeft();
		int right = MeasureSpec.getSize(widthMeasureSpec) - group.getPaddingRight();
		// x is where the next child starts, y is the top of the current row, and rowHeight is the
		// tallest child so far in that row, margins included.
		int x = left, y = group.getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Children without margin params are treated as having zero margins.
			MarginLayoutParams margins = lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : new MarginLayoutParams(lp);
			int horizontal = margins.leftMargin + margins.rightMargin;
			if (!place) {
				child.measure(getChildMeasureSpec(widthMeasureSpec, left + group.getPaddingRight() + horizontal, lp.width),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			int width = child.getMeasuredWidth() + horizontal;
			int height = child.getMeasuredHeight() + margins.topMargin + margins.bottomMargin;
			// Wraps when the child would pass the right edge, but never for the first child of a
			// row, so an over-wide child still gets a row of its own. With right 300, x 250 and
			// width 80, the child starts a new row at x = left.
			if (x + width > right && x > left) {
				x = left;
				y += rowHeight;
				rowHeight = 0;
			}
			if (place) {
				child.layout(x + margins.leftMargin, y + margins.topMargin,
						x + margins.leftMargin + child.getMeasuredWidth(), y + margins.topMargin + child.getMeasuredHeight());
			}
			x += width;
			rowHeight = Math.max(rowHeight, height);
		}
		// Adds the last row's height, which the loop never adds to y.
		return y + rowHeight + group.getPaddingBottom();
	}
}
