/*
 * A plain Dialog built with the default or a given theme; it keeps the context it was created with
 * and adds no views or behaviour of its own.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.app.Dialog;
import android.content.Context;

public class VersionUpDialog extends Dialog {

    private Context mcontext;


    public VersionUpDialog(Context context) {
        super(context);
        this.mcontext = context;
        init();
    }

    public VersionUpDialog(Context mcontext, int themeResId) {
        super(mcontext, themeResId);
        this.mcontext = mcontext;
        init();
    }

    private void init() {

    }


}
