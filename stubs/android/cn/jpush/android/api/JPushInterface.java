/*
 * Stand-in for the JPush client SDK, which no package registry serves. It keeps the push
 * state that the app sets (stopped, alias, notification builder); delivering pushes is the push
 * service's part, played by sending NoticeReceiver its broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean stopped;
    private static String alias;
    private static BasicPushNotificationBuilder builder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, String newAlias, Object callback) {
        alias = newAlias;
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }
}
