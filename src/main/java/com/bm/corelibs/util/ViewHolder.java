package com.bm.corelibs.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view holder: a child of a list row is looked up once and kept in the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static View get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
