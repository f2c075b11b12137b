/*
 * Handles JPush broadcasts, using the job code stored in the shared preferences to decide between
 * dispatcher and technician behaviour. A received notification is parsed for an integer "status"
 * in its JSON extras and turned into one or more local broadcasts so that open screens refresh
 * their lists. An opened notification starts either the dispatcher home screen or MainActivity
 * with that status. Registration and custom-message actions are accepted but do nothing, and other
 * actions are only logged.
 */
package com.pelvetec.transparentworkshop;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.constant.Constant;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class NoticeReceiver extends BroadcastReceiver {
    private static final String TAG = "NoticeReceiver";
    String type;
    String id;
    JSONObject jsonObject;
    /**
     * Reused by each openNotification call and overwritten before every start, so it holds no
     * state between broadcasts.
     */
    private Intent intent;
    private NotificationManager nm;
    private PrefsUtil prefsUtil;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Rebuilt on every broadcast because a receiver may run with no activity alive; it uses
        // the same preferences name as BaseActivity, so both see the same stored job code.
        prefsUtil = new PrefsUtil("TransparentWorkshop", context);
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            openNotification(context, bundle);
        } else {
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * 打开通知
     */
    private void openNotification(Context context, Bundle bundle) {
        // With no job code stored, a tapped notification opens nothing at all.
        if (!TextUtils.isEmpty(prefsUtil.getJobCode())) {
            if ("DD".equals(prefsUtil.getJobCode())) {
                intent = new Intent(context, DispatcherHomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                // activity; CLEAR_TOP brings back an existing instance and drops the screens above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The dispatcher screen receives the whole JPush bundle under "DD_Bundle" and is
                // left to read the extras itself.
                intent.putExtra("DD_Bundle", bundle);
                context.startActivity(intent);
            } else {
                String extrasDD = bundle.getString("cn.jpush.android.EXTRA");
                /**
                 * 获取推送消息，将信息传递出去
                 */
                try {
                    JSONObject jsonObject = new JSONObject(extrasDD);
                    String orderStatus = jsonObject.optString("status");
                    // optString returns "" when "status" is absent, so Integer.valueOf throws
                    // NumberFormatException and the catch below swallows it, and no screen opens;
                    // the same holds for non-numeric text such as "abc".
                    int status = Integer.valueOf(orderStatus);
                    Log.i(TAG, "extras : " + status);
                    // Only these four status values start MainActivity, each passing its own value
                    // as the "status" extra; any other number falls through the switch and nothing
                    // is opened.
                    switch (status) {
                        case 10080003: {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("status", 10080003);
                            context.startActivity(intent);
                        }
                        break;
                        case 10080006: {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("status", 10080006);
                            context.startActivity(intent);
                        }
                        break;
                        case 10080008: {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("status", 10080008);
                            context.startActivity(intent);
                        }
                        break;
                        case 10080010: {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("status", 10080010);
                            context.startActivity(intent);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }

    }

    /**
     * 接收通知
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // Logged only; NOTIFICATION_ID defaults to 0 when the bundle has none.
        Log.e("position", " notification_id : " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
        Log.i(TAG, " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Log.i(TAG, "message : " + bundle.getString("cn.jpush.android.ALERT"));
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        /**
         * 获取推送消息，将信息传递出去
         */
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String orderStatus = jsonObject.optString("status");

            int status = Integer.valueOf(orderStatus);
            // For "DD", the cases fall through on purpose of the code as written: 10080002 sends
            // Un_Dispatched_Order, Suspend_Order and Check_Order, 10080005 sends the last two, and
            // any status then also gets Order_Status.
            if ("DD".equals(prefsUtil.getJobCode())) {
                switch (status) {
                    case 10080002:
                        context.sendBroadcast(new Intent().setAction("Un_Dispatched_Order"));  //刷新待派单列表
                    case 10080005:
                        context.sendBroadcast(new Intent().setAction("Suspend_Order"));

                    case 10080007:
                    case 10080009:
                    case 10080011:
                    case 10080012:
                        context.sendBroadcast(new Intent().setAction("Check_Order"));  //刷新待审核列表
                        break;
                    default:
                        break;
                }
                context.sendBroadcast(new Intent().setAction("Order_Status"));
            } else {
                // Fall-through here gives, for example, 10080002 three list broadcasts plus
                // ACTION_HAND_ORDER_STATE, while 10080003 sends only ACTION_HAND_ORDER_STATE.
                switch (status) {
                    case 10080002:
                        context.sendBroadcast(new Intent().setAction("Un_Dispatched_Order"));  //刷新待派单列表
                    case 10080005:
                        context.sendBroadcast(new Intent().setAction("Suspend_Order"));
                    case 10080007:
                    case 10080009:
                    case 10080011:
                    case 10080012:
                        context.sendBroadcast(new Intent().setAction("Check_Order"));  //刷新待审核列表
                        break;
                    case 10080003:
                        break;
                    case 10080006:
                    case 10080008:
                    case 10080010:
                        context.sendBroadcast(new Intent().setAction(Constant.ACTION_ORDER_STATE));
                        // Returning skips the ACTION_HAND_ORDER_STATE broadcast below, so these
                        // three statuses send only ACTION_ORDER_STATE.
                        return;
                    default:
                        context.sendBroadcast(new Intent().setAction("Order_Status"));
                        // Unlisted statuses send only Order_Status and also return before the
                        // hand-order broadcast.
                        return;
                }
                context.sendBroadcast(new Intent().setAction(Constant.ACTION_HAND_ORDER_STATE));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
