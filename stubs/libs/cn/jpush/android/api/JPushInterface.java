package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JPush push service (stubs/): no push server can be had here. It keeps the alias it
 * is given and reports each alias operation to the app's JPushMessageReceiver, as the service does;
 * local notifications are kept in a list instead of being shown.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;
    public static final List<JPushLocalNotification> LOCAL_NOTIFICATIONS = new ArrayList<>();

    public static String getAlias() {
        return alias;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        report(context, sequence, newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        report(context, sequence, null);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        LOCAL_NOTIFICATIONS.add(notification);
    }

    private static void report(Context context, int sequence, String result) {
        Bundle extras = new Bundle();
        extras.putInt("sequence", sequence);
        extras.putString("alias", result);
        extras.putInt("errorCode", 0);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtras(extras));
    }
}
