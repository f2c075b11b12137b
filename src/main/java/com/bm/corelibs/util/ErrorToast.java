package com.bm.corelibs.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages with the application context given to init.
 */
public class ErrorToast {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
