/*
 * Base for the technician screens. Its onCreate sets up shared services: the error toast, the
 * request manager with its cache path, request and response logging, and registration with the
 * app-wide activity list. It then creates the loadingDialog and the prefsUtil store that
 * subclasses read tokens and codes from, and styles the status bar. Touch dispatch hides the soft
 * keyboard when a press lands outside the focused EditText. Subclasses supply init and
 * addListeners and must call super.onCreate before touching loadingDialog or prefsUtil.
 */
package com.pelvetec.transparentworkshop.technician.activity.main;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bm.corelibs.LogConfig;
import com.bm.corelibs.net.RequestManager;
import com.bm.corelibs.util.ErrorToast;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.views.LoadingDialog;

public abstract class TenicBaseActivity extends FragmentActivity{
     protected Activity mActivity = this;
     protected Handler mHandler = new Handler();
     private void setSystemBarTransparent() {
          // On Lollipop and later, content is laid out beneath the status bar, which is painted a
          // fixed colour. On KitKat the bar is only made translucent, and on older versions
          // nothing changes.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
               Window window = getWindow();
               View decorView = window.getDecorView();
               int option =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
               decorView.setSystemUiVisibility(option);
               window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
               window.setStatusBarColor(0xff2e4672);
          }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               Window window = getWindow();
               window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          }
     }

     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
          // Only ACTION_DOWN checks whether to hide the keyboard, and then it dispatches normally.
          // Other actions go to the window and fall back to onTouchEvent, which repeats the
          // remaining steps of the default dispatch.
          switch (ev.getAction()) {
               case MotionEvent.ACTION_DOWN:
                    View nowFocus = getCurrentFocus();
                    if (isShouldHideInput(nowFocus, ev)){
                         InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                         if(manager != null)
                              manager.hideSoftInputFromWindow(nowFocus.getWindowToken(), 0);
                    }
                    return super.dispatchTouchEvent(ev);
          }
          if (getWindow().superDispatchTouchEvent(ev))
               return true;
          return onTouchEvent(ev);
     }

     protected LoadingDialog loadingDialog;
     public PrefsUtil prefsUtil;
     /**
      * Returns true only when the focused view is an EditText and the touch point falls outside
      * its window rectangle. The comparison is strict, so a touch exactly on an edge counts as
      * outside. For example, a 300x50 field at (100,200) spans x 100..400 and y 200..250, so a
      * touch at (50,220) returns true.
      */
     public boolean isShouldHideInput(View view, MotionEvent event) {
          if (view != null && (view instanceof EditText)) {
               int[] leftTop = {0, 0};
               view.getLocationInWindow(leftTop);
               int eTop = leftTop[1];
               int eLeft = leftTop[0];
               int eBottom = eTop + view.getHeight();
               int eRight = eLeft + view.getWidth();
               return !((event.getX() > eLeft) && (event.getX() < eRight)
                       &&
                       (event.getY() > eTop) && (event.getY() < eBottom));
          }
          return false;
     }
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // These shared services are initialised before the loading dialog and prefs store are
          // created, and the status bar is styled last.
          ErrorToast.init(this);
          RequestManager.initialize(this, "/SpecialVehicleForDispatcher/Cache/");
          LogConfig.setLogResponse(true);
          LogConfig.setLogRequest(true);
          AppManager.getAppManager().addActivity(this);
          loadingDialog = LoadingDialog.create(this);
          prefsUtil = new PrefsUtil("TransparentWorkshop", this);
          setSystemBarTransparent();
     }
     /**
      * 初始化数据
      */
     public abstract void init();
     /**
      * 添加监听器 
      */
     public abstract void addListeners();
}
