/*
 * Backs a list widget with an internal growable list, rendering each BreakReason item's
 * interruptDesc into an item_cb row; items only ever get appended, through onlyAddAll, which also
 * refreshes the attached view.
 */
package com.pelvetec.transparentworkshop.technician.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.bean.BreakReason;
import com.pelvetec.transparentworkshop.technician.views.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 中断原因
 */
public class CbAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;

    public CbAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates item_cb anew with no parent, so the passed-in convertView is not
        // reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cb, null);
        TextView cb = (TextView) convertView.findViewById(R.id.cb);
        T t = mDataList.get(position);
        // Items of any other type keep whatever text the layout defines.
        if (t instanceof BreakReason) {
            cb.setText(((BreakReason) t).interruptDesc);
        }
        return convertView;
    }

    /**
     * Appends without clearing, so calling it twice with the same list shows every entry twice; a
     * null list makes ArrayList.addAll throw.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BreakReason getItem(int position) {
        // Casts the stored element, so callers reading items rely on the list holding BreakReason
        // values.
        return (BreakReason) mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
