/*
 * A LinearLayout whose background is a rectangle GradientDrawable filled with one color and given
 * a corner radius. The constructors and both setters rebuild the drawable from the two stored
 * fields, so changing the color keeps the current radius and changing the radius keeps the current
 * color.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelvetec.transparentworkshop.R;

public class BackgroundLayout extends LinearLayout {

	private int mBackgroundColor;
	/**
	 * Zero until setCornerRadius runs, so a new layout starts with square corners.
	 */
	private float mCornerRadius;
	
	public BackgroundLayout(Context context) {
	    super(context);
	    init();
	}

	public BackgroundLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	private void init(){
		// Start with the default HUD color, kept for setCornerRadius, and the current corner radius
		mBackgroundColor = getContext().getResources().getColor(R.color.kprogresshud_default_color);
		initBackground(mBackgroundColor, mCornerRadius);
	}
	
	@SuppressWarnings("deprecation")
	private void initBackground(int color, float cornerRadius){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(color);
		gd.setCornerRadius(cornerRadius);
		
		// Set background by sdk version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gd);
        } else {
            // This deprecated call is the fallback below API 16, which is why the method
            // suppresses deprecation warnings.
            setBackgroundDrawable(gd);
        }
	}
	
	public void setBaseColor(int color){
		mBackgroundColor = color;
		initBackground(mBackgroundColor, mCornerRadius);
	}
	
	public void setCornerRadius(float radius){
		// Stores the result of Helper.dpToPixel rather than the raw argument, so later rebuilds
		// from setBaseColor reuse the converted value.
		mCornerRadius = Helper.dpToPixel(radius, getContext());
		initBackground(mBackgroundColor, mCornerRadius);
	}
}
