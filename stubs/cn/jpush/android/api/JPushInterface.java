// Stand-in for JPush: local notifications go to AlarmManager; the push service itself is not here.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.List;

public class JPushInterface {
    private static final String ACTION_LOCAL_NOTIFICATION = "cn.jpush.android.intent.LOCAL_NOTIFICATION";

    private static final List<PendingIntent> added = new ArrayList<PendingIntent>();

    /**
     * Does nothing here, while JPush's init starts its push service; onResume and onPause below
     * are empty as well.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    // One alarm per notification id, at its broadcast time, carrying title and content.
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION)
                .setPackage(context.getPackageName())
                .putExtra("title", notification.getTitle())
                .putExtra("content", notification.getContent());
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) notification.getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pending);
        added.add(pending);
    }

    public static void clearLocalNotifications(Context context) {
        for (PendingIntent pending : added) {
            alarmManager(context).cancel(pending);
        }
        added.clear();
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
