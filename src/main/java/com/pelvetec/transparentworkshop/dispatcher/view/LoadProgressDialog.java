/*
 * A Dialog styled with LoadDialog that shows the load_dialog layout and is not dismissed by a
 * touch outside it; setMessage sets its text.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.R;

public class LoadProgressDialog extends Dialog {

    private TextView message;

    public LoadProgressDialog(Context context) {
        super(context, R.style.LoadDialog);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        message = (TextView) view.findViewById(R.id.message);
    }

    public void setMessage(String msg) {
        // Visibility is set on each call so the text shows whatever visibility the layout gave the
        // view.
        message.setVisibility(View.VISIBLE);
        message.setText(msg);
    }
}
