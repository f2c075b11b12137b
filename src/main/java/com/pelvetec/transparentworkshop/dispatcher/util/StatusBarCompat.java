/*
 * Colors the status bar of an activity. On Lollipop and later it sets the window's status bar
 * color directly. On KitKat it makes the status bar translucent, adds a plain colored view as tall
 * as the status bar to the decor view, and makes the root content view fit system windows so
 * content starts below that bar. Below KitKat it does nothing.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarCompat {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void compat(Activity activity, int statusColor) {
        //兼容 5.0以上的状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
            //4.4 到 5.0 的状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //兼容4.4 的沉浸式状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The colored view goes into the decor view rather than the content, so it sits under
            // the translucent bar at the top of the window.
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            View statusView = createStatusView(activity, statusColor);
            contentView.addView(statusView);

            // The first child of android.R.id.content is the layout given to setContentView; this
            // cast needs it to exist and be a ViewGroup. Fitting system windows pads it by the
            // status bar height.
            ViewGroup rootView = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);

        }
    }

    /**
     * The height comes from the platform dimen status_bar_height, looked up by name at run time,
     * and the view fills the width.
     */
    private static View createStatusView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        int resourceID = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceID);
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }


}
