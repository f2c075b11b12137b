/*
 * Application subclass that, at process start, enables JPush debug logging, initialises JPush and
 * applies notification setup through Tools.
 */
package com.pelvetec.transparentworkshop;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.pelvetec.transparentworkshop.dispatcher.bean.Version;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;

public class App extends Application {
    /**
     * Set by LoginActivity from the version data of the latest successful login.
     */
    public static Version version;

    @Override
    public void onCreate() {
        super.onCreate();
        initJpush();
    }

    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Tools.setNotification(this);
    }


}
