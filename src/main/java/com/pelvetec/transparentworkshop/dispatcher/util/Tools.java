/*
 * Static helpers for the dispatcher screens: registering a sync account, drawing badge icons,
 * reading package version data, posting work to the UI thread or to a Handler, saving bitmaps to
 * external storage, and setting up RecyclerViews, dialogs and push notifications. Most methods
 * stand alone. getVersionCode and getVersionName both go through getPackageInfo. setUpdateTime
 * builds its formatter once and reuses it, while addAccount overwrites the static account on every
 * call. Methods that touch views, dialogs or toasts must be called on the UI thread, unless they
 * post through runOnUiThread themselves.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.view.LoadProgressDialog;
import com.pelvetec.transparentworkshop.dispatcher.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared across the dispatcher screens. The static fields cache state between
 * calls, so every caller sees the same account and formatter.
 */
public class Tools {
    /**
     * Created on the first setUpdateTime call and reused by every later call.
     */
    private static SimpleDateFormat format;
    /**
     * Holds the account last picked or created by addAccount; each call replaces it.
     */
    private static Account account;


    /**
     * Takes the first existing account whose type is this package name, or builds a new one named
     * after the app, then registers it with no password or extras. Sync for the sync_authority
     * provider is set up only when addAccountExplicitly returns true, which happens for a newly
     * added account. An account that already exists makes it return false, so repeat calls leave
     * its sync settings unchanged.
     */
    public static void addAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        /*防止一个应用存在多个账户，默认取一个*/
        Account[] accounts = accountManager.getAccountsByType(context.getPackageName());
        if (accounts.length > 0) {
            account = accounts[0];

        } else {
            account = new Account(context.getString(R.string.app_name), context.getPackageName());

        }
        if (accountManager.addAccountExplicitly(account, null, null)) {

            ContentResolver.setIsSyncable(account, context.getString(R.string.sync_authority), 1);
            ContentResolver.setSyncAutomatically(account, context.getString(R.string.sync_authority), true);
            ContentResolver.addPeriodicSync(account, context.getString(R.string.sync_authority), Bundle.EMPTY, Constants.SYNC_TIME);

            /*参数分别是 Account对象，provider的authority，同步数据的extras和刷新时间间隔,设为20S*/

        }
    }

    /**
     * Creates the APK_PATH directory, with any missing parents, when it is absent or is not a
     * directory; nothing is returned.
     */
    public static void fileName() {

        File file = new File(Constants.APK_PATH);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }


    /***
     * 将图片缩放为应用图标大小，并可绘制数字角标
     *
     * @param context :应用程序上下文环境
     * @param bmp     :源图片资源
     * @param isShow  ：是否显示
     * @param number  ：显示多少个
     */
    public static Bitmap generatorNumIcon(Context context, Bitmap bmp, boolean isShow, String number) {

        /*（应用图标的密度/默认应用图标密度）*/
        float mDensity = context.getResources().getDisplayMetrics().density / 1;
        /*dimen dimension length pixel:长度，尺寸 ，单位：像素*/
        int wh = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);/*获取应用图标大小*/
        Bitmap report;                                     /*位图*/
        Canvas canvas;                                     /* 画布*/

        /* 创建一个位图*/
        report = Bitmap.createBitmap(wh, wh, Config.ARGB_8888);/* 创建位图*/
        canvas = new Canvas(report);                       /* 创建画布*/

        /*使画笔抗锯齿*/
        Paint paint = new Paint();                /*画笔*/
        paint.setDither(true);                            /*防抖动*/
        paint.setFilterBitmap(true);                     /*过滤*/
        Rect src = new Rect(0, 0, bmp.getWidth(),
                bmp.getHeight());                   /*原始图片的位置*/
        Rect dst = new Rect(0, 0, wh, wh);                     /*缩放后图片的位置*/
        // The source is scaled to fill the whole wh by wh square, so a non-square source is
        // stretched rather than cropped.
        canvas.drawBitmap(bmp, src, dst, paint);


        if (isShow) {
            // Empty or non-digit text becomes "0" before Integer.valueOf, so text like "12a" is
            // drawn as a 0 badge.
            if (TextUtils.isEmpty(number)) {
                number = "0";
            }
            if (!TextUtils.isDigitsOnly(number)) {
                number = "0";
            }
            // Counts above 99 get a pill-shaped badge reading 99+. It is made of two red circles
            // of radius 13*density joined by a red rectangle. The left circle sits further left by
            // the text width minus 10*density, so the pill grows with the measured text.
            if (Integer.valueOf(number) > 99) {
                Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG); // 文字画笔
                tp.setColor(Color.WHITE);                           // 文字颜色
                tp.setTextSize(20 * mDensity);                      // 文字大小
                tp.setTypeface(Typeface.DEFAULT_BOLD);                      // 文字粗体
                //计算宽度
                int bw = (int) tp.measureText("99+", 0, "99+".length()); /*文字宽度*/
                int radius = (int) (13 * mDensity);
                Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                leftPaint.setColor(Color.RED);
                canvas.drawCircle(wh - radius + 10 * mDensity - bw, (int) (15 * mDensity), radius, leftPaint);//左半圆
                Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rightPaint.setColor(Color.RED);
                canvas.drawCircle(wh - radius, (int) (15 * mDensity), radius, rightPaint);//右半圆
                Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                barPaint.setColor(Color.RED);
                // The bar spans from the left circle's centre to the right circle's centre and is
                // as tall as a circle, starting 2*density from the top.
                canvas.drawRect(new RectF(wh - radius + 10 * mDensity - bw, 2 * mDensity, wh - radius,
                        radius * 2 + 2 * mDensity), barPaint);
                canvas.drawText("99+", wh - bw / 2 - 24 * mDensity, 23 * mDensity, tp);
            } else {
                // Counts up to 99 get a single red circle of radius 15*density in the top-right
                // corner. For example, at density 2 with a 96 px icon size it is centred at (66,
                // 30) with radius 30. The text x of wh - bw/2 - radius then centres text of width
                // bw on x = 66.
                float radius = 15 * mDensity;

                Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);      /* 文字画笔*/
                tp.setColor(Color.WHITE);                             /* 文字颜色*/
                tp.setTextSize(20 * mDensity);                        /* 文字大小*/
                tp.setTypeface(Typeface.DEFAULT_BOLD);              /*文字粗体*/
                int bw = (int) tp.measureText(number, 0, number.length());  /* 文字宽度*/

                Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(Color.RED);
                canvas.drawCircle(wh - radius, radius, radius, circlePaint);

                canvas.drawText(number, wh - bw / 2 - radius, 22 * mDensity, tp);
            }
        }
        return report;
    }

    /**
     * 计算程序版本号 *
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null when the package manager has no entry for this package; the exception is
        // only printed.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            /*GET_CONFIGURATIONS :检索应用程序的设置要求。*/
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * 获取屏幕宽度的四分之一 *
     */
    public static int getPartScreenWidthPixels(Activity activity) {
        // A quarter of the default display width in pixels, by integer division; for example 1080
        // gives 270.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels / 4;
    }

    /**
     * A package lookup that fails yields 0; on success the info is fetched twice.
     */
    public static int getVersionCode(Context context) {
        if (getPackageInfo(context) != null) {
            return getPackageInfo(context).versionCode;
        } else {
            return 0;
        }
    }

    /**
     * A failed package lookup yields an empty string instead of null.
     */
    public static String getVersionName(Context context) {
        if (getPackageInfo(context) != null) {
            return getPackageInfo(context).versionName;
        } else {
            return "";
        }
    }

    /**
     * 检查内存卡是否就绪 *
     */
    public static boolean isExternalStorageWritable() {
        // True only for MEDIA_MOUNTED; a read-only mount or a removed card gives false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 判断url格式
     */
    public static String judgeImageUrl(String url) {

        // Ensures exactly one leading slash is added when missing: "img/a.png" becomes
        // "/img/a.png" and "/img/a.png" is returned unchanged. Null or empty input gives "" rather
        // than "/".
        if (!TextUtils.isEmpty(url)) {
            String first = String.valueOf(url.charAt(0));
            if ("/".equals(first)) {
                return url;
            } else {
                return "/" + url;
            }
        }
        return "";
    }


    /**
     * 未读消息
     */
    public static Bitmap messageNotice(Context context, Bitmap bmp, int number) {
        // Scales the image the same way as generatorNumIcon. Here the badge uses fixed pixel sizes
        // that ignore screen density, and number is drawn as given, with no 99+ cap.
        int wh = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);/*获取应用图标大小*/
        Bitmap report;                                     /*位图*/
        Canvas canvas;                                     /* 画布*/

        /* 创建一个位图*/
        report = Bitmap.createBitmap(wh, wh, Config.ARGB_8888);/* 创建位图*/
        canvas = new Canvas(report);                       /* 创建画布*/

        /*使画笔抗锯齿*/
        Paint paint = new Paint();                        /*画笔*/
        paint.setDither(true);                            /*防抖动*/
        paint.setFilterBitmap(true);                     /*过滤*/
        Rect src = new Rect(0, 0, bmp.getWidth(),
                bmp.getHeight());                   /*原始图片的位置*/
        Rect dst = new Rect(0, 0, wh, wh);                     /*缩放后图片的位置*/
        canvas.drawBitmap(bmp, src, dst, paint);

        // The circle has radius 20 px and is centred 20 px from the right and top edges; on a 96
        // px icon it is centred at (76, 20). The text starts at x = wh - 29 with its baseline at y
        // = 28.
        int offset = 20;
        int r = 20;

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        p.setColor(Color.RED);
        canvas.drawCircle(wh - offset, r, r, p);

        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);   /* 文字画笔*/
        tp.setColor(Color.WHITE);                             /* 文字颜色*/
        tp.setTextSize(35);                               /* 文字大小*/
        tp.setTypeface(Typeface.DEFAULT_BOLD);              /*文字粗体*/

        canvas.drawText(String.valueOf(number), (wh - 29), 28, tp);
        return report;
    }


    /**
     * @param rv       :          RecyclerView
     * @param context: RecyclerView对应的上下文环境
     */
    public static void monitorRecyclerView(RecyclerView rv, Context context) {
        // While the list scrolls, Picasso requests tagged "PICASSO_TAG" are paused, and they
        // resume once scrolling goes idle. Only loads given that exact tag are affected.
        final Picasso picasso = Picasso.with(context);
        // setOnScrollListener keeps a single listener, so this replaces any scroll listener set
        // earlier the same way.
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    picasso.resumeTag("PICASSO_TAG");
                } else {
                    picasso.pauseTag("PICASSO_TAG");
                }
            }
        });
    }

    /**
     * @param type:行为定义
     * @param handler:对应handler,非空
     */
    public static void parserAbnormalMsg(int type, Handler handler) {
        // Only what is set; the arguments and data Bundle stay empty.
        Message message = new Message();
        message.what = type;
        handler.sendMessage(message);
    }

    /**
     * Shows msg as a toast on the UI thread, for network callbacks that run on other threads.
     */
    public static void toastUI(final Activity activity, final String msg) {
        // A null activity drops the message without showing anything.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 在UI线程中关闭加载对话框
     *
     * @param dialog :LoadProgressDialog
     */
    public static void runUI(Activity activity, final LoadProgressDialog dialog) {
        // Nothing happens when either argument is null. Called from the UI thread, the dismiss
        // runs at once; from another thread it is queued.
        if (activity != null && dialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();

                }
            });
        }

    }

    /**
     * 保存bitmap到本地
     */
    public static boolean saveBitmap(Bitmap mBitmap, String bitName, Context context) {
        // Returns true only after the JPEG is written, flushed and the media scan broadcast is
        // sent. An unmounted card or any I/O exception returns false.
        boolean status = false;
        String state = Environment.getExternalStorageState();

        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // bitName becomes the file name under a fixed folder on external storage; a file
            // already at that path is overwritten.
            File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/tencent/MicroMsg/TW/" + bitName);
            File parent = dirs.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The stream is closed on the error paths too.
            try (FileOutputStream fOut = new FileOutputStream(dirs)) {
                // Uses quality 80 of 100. status follows whether the stream and broadcast steps
                // finish, not the value returned by compress.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                fOut.flush();

                Uri uri = Uri.fromFile(dirs);
                // Asks the media scanner to index the new file so gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intent);
                status = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }


    /**
     * 发送message
     *
     * @param isEmpty      :判断是否为空
     * @param firstNumber  :第一个参数，即需要进行与match的数值
     * @param secondNumber :第二个参数，即需要进行与match的数值
     * @param list:
     * @param key:         对应handler指定取出值
     * @param handler:     handler
     */
    public static void sendMessage(boolean isEmpty, int firstNumber, int secondNumber,
                                   List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list,
                                   android.os.Handler handler, String key) {
        // what is firstNumber when isEmpty is true and secondNumber otherwise. The list goes into
        // the data Bundle under key in both cases, so the handler reads it back with
        // getSerializable(key).
        Message message = new Message();
        if (isEmpty) {
            message.what = firstNumber;
        } else {
            message.what = secondNumber;
        }
        Bundle bun = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList; a null list is
        // stored as null.
        bun.putSerializable(key, (Serializable) list);
        message.setData(bun);
        handler.sendMessage(message);
    }

    /**
     * 设置对话框大小
     *
     * @param dialog:当前对话框
     * @param activity:主线程
     */
    public static void setDialogWidth(Dialog dialog, Activity activity) {


        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is truncated from 60% of the display width, so 1080 px gives 648; the height keeps
        // its current value.
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 设置通知
     *
     * @param context:设置上下文环境，仅适用于Application的方法
     */
    public static void setNotification(Context context) {
        // Replaces JPush's default notification style for later pushes. It uses the app logo in
        // the status bar, with sound, vibration and lights. FLAG_INSISTENT repeats the sound until
        // the notification is cancelled or the notification window is opened.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.logo_app;
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_INSISTENT;  //呼吸灯闪烁并持续提醒
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }


    /**
     * 设置RecyclerView的基本属性
     *
     * @param recyclerView:设置RecyclerView
     * @param context:      RecyclerView对应的上下文环境
     */
    public static void setRecyclerViewLayout(RecyclerView recyclerView, Context context) {
        // Each call adds one more SpaceItemDecoration on top of any already attached to the view.
        int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.px20);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * 设置更新的时间
     */
    public static String setUpdateTime() {
        // Pattern gives a two-digit year, month and day, then a 24-hour time, in the default
        // locale and time zone.
        if (format == null) {
            format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        }
        // Each call gives the time of that call.
        return format.format(new Date());
    }
}
