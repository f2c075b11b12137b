/*
 * Static helpers: two lookup tables from one status string to another, a width and margin setter
 * for a LinearLayout child, and readers for the app's own version name and code.
 */
package com.pelvetec.transparentworkshop.technician.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvetec.transparentworkshop.R;

public class Util {
    /**
     * Maps the three short status strings to their numeric codes and returns null for anything
     * else; a null status throws NullPointerException.
     */
    public static String getStatusCode(String status) {
        if (status.equals("JXJS")) {
            return "10080006";
        } else if (status.equals("BJJS")) {
            return "10080008";
        } else if (status.equals("YQJS")) {
            return "10080010";
        }
        return null;
    }

    /**
     * Maps each code returned by getStatusCode to the next code up, so
     * getFinishStatusCode(getStatusCode("JXJS")) gives "10080007"; other input gives null.
     */
    public static String getFinishStatusCode(String status) {
        if (status.equals("10080006")) {
            return "10080007";
        } else if (status.equals("10080008")) {
            return "10080009";
        } else if (status.equals("10080010")) {
            return "10080011";
        }
        return null;
    }
    public static void setlayoutParams(View view, Context context) {
        // The view must already sit in a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.px700);
        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.px10);
        view.setLayoutParams(layoutParams);
    }
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package info cannot be found.
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 when the package info cannot be found.
        return 0;
    }

}
