/*
 * Converts dp to pixels by screen density; 16 dp at density 2.0 gives 32 px.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.content.Context;

public class Helper {
	public static float dpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
