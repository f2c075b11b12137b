/*
 * Base for activities that get their layout id from getContentViewId and their setup from init.
 * onCreate hides the title bar, sets the layout, colours the status bar, binds views with Butter
 * Knife, creates the shared helpers, registers the activity with AppManager and only then calls
 * init, so subclasses can rely on all of these. onDestroy releases the bindings and removes the
 * activity from AppManager again.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;
import com.pelvetec.transparentworkshop.dispatcher.util.ParserJsonUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.StatusBarCompat;
import com.pelvetec.transparentworkshop.dispatcher.view.LoadProgressDialog;
import com.google.gson.Gson;

public abstract class BaseActivity extends FragmentActivity {

    public LoadProgressDialog loadProgressDialog;
    public Handler handler;
    /**
     * Opened under the name "TransparentWorkshop", the same name NoticeReceiver uses, so both read
     * the same stored values.
     */
    public PrefsUtil prefsUtil;

    private Unbinder unbinder;
    public ParserJsonUtil parserJsonUtil;
    public Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android refuses window features
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        StatusBarCompat.compat(this, Color.parseColor(getString(R.string.base_color)));
        // Binding needs the layout already set, or the required views would not be found.
        unbinder = ButterKnife.bind(this);
        handler = new Handler();
        prefsUtil = new PrefsUtil("TransparentWorkshop", this);
        AppManager.getAppManager().addActivity(this);
        loadProgressDialog = new LoadProgressDialog(this);
        parserJsonUtil = new ParserJsonUtil();
        gson = new Gson();
        // Called last so any subclass setup can use the views, prefs, handler, dialog and parsers
        // created above.
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null only if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.getAppManager().finishActivity(this);

    }

    /**
     * Nothing in this class calls addListener, so a subclass must invoke it itself if it needs it.
     */
    public abstract void addListener();

    public abstract void init();

    public abstract int getContentViewId();
}
