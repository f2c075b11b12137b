/*
 * List view that always measures to the combined height of all its items instead of the height its
 * parent offers.
 */
package com.bm.corelibs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollingListView extends ListView {

    public NoScrollingListView(Context context) {
        super(context);
    }

    public NoScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollingListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; under AT_MOST,
        // ListView measures its children and sums their heights, so the incoming height spec is
        // replaced and every item is laid out.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);

    }

}
