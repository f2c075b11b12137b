/*
 * Shows one child view per adapter item and keeps the selected positions in a list that matches
 * each view's selected state. setAdapter registers an observer, so every data change rebuilds all
 * tags through reload. reload clears the selection and takes any starting picks from an adapter
 * that implements OnInitSelectedPosition. Layout is done by FlowRadioGroup.flow. The checked mode
 * is read on each tap.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags from a ListAdapter in wrapping rows. A tap selects or clears a tag; in mode 2 several can
 * be selected, otherwise one. The listener gets the selected positions after every tap.
 */
public class FlowTagLayout extends ViewGroup {
	private static final int MULTIPLE = 2;
	private ListAdapter adapter;
	private int tagCheckedMode;
	private OnTagSelectListener onTagSelectListener;
	/**
	 * These positions are also child indexes, because reload adds one child per item, in order.
	 */
	private final List<Integer> selected = new ArrayList<>();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}
	};

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(FlowRadioGroup.flow(this, widthMeasureSpec, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		FlowRadioGroup.flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), true);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must not be null here.
		adapter.registerDataSetObserver(observer);
		reload();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setTagCheckedMode(int tagCheckedMode) {
		this.tagCheckedMode = tagCheckedMode;
	}

	public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
		this.onTagSelectListener = onTagSelectListener;
	}

	private void reload() {
		removeAllViews();
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Each view is built fresh, with no convertView reuse.
			View tag = adapter.getView(i, null, this);
			if (adapter instanceof OnInitSelectedPosition && ((OnInitSelectedPosition) adapter).isSelectedPosition(i)) {
				selected.add(i);
				tag.setSelected(true);
			}
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position, v);
				}
			});
			addView(tag);
		}
	}

	private void toggle(int position, View tag) {
		// Removes by boxed value; remove(int) would remove by index instead.
		if (selected.remove(Integer.valueOf(position))) {
			tag.setSelected(false);
		} else {
			// In single mode the old pick is cleared first: with [1] selected, tapping 3 leaves
			// [3] and deselects tag 1.
			if (tagCheckedMode != MULTIPLE) {
				for (int i : selected) {
					getChildAt(i).setSelected(false);
				}
				selected.clear();
			}
			selected.add(position);
			tag.setSelected(true);
		}
		if (onTagSelectListener != null) {
			// The listener gets a copy, so it can keep or change it without touching the layout's
			// state.
			onTagSelectListener.onItemSelect(this, new ArrayList<>(selected));
		}
	}
}
