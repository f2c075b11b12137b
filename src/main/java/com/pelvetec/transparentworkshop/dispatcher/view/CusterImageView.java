/*
 * An ImageView subclass that adds no behaviour; both constructors pass straight to ImageView, and
 * the second lets layout XML create it.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CusterImageView extends ImageView {


    public CusterImageView(Context context) {
        super(context);
    }


    public CusterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
