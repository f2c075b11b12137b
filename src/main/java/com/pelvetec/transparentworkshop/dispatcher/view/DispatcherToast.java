/*
 * Shows a short Toast whose custom view is inflated from toast_item, with the given text set on
 * its content TextView; every call builds and shows a new Toast.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetec.transparentworkshop.R;

public class DispatcherToast {

    public static void toast(Context context, String content) {
        View v = View.inflate(context, R.layout.toast_item, null);
        TextView tv = (TextView) v.findViewById(R.id.content);
        Toast toast = new Toast(context);
        toast.setView(v);
        tv.setText(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
