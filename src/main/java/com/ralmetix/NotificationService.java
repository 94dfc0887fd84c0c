/*
 * Schedules local notifications by string id through AlarmManager and posts them when the alarm
 * broadcast reaches this receiver. Each id maps to one broadcast Intent whose data URI and action
 * are both built from the id. createNotification, cancelNotification and onReceive each rebuild an
 * equal Intent so they find the same PendingIntent. savedNotIds records scheduled ids so
 * clearAllNotifications can cancel them. The static methods read UnityPlayer.currentActivity, so
 * they need a live Unity activity.
 */
package com.ralmetix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

public class NotificationService extends BroadcastReceiver {

    /**
     * This set is static and kept only in memory, shared by the static methods and onReceive.
     */
    static Set<String> savedNotIds = new HashSet<String>();

    public static void createNotification(String notId, int toTimeSeconds, String content) {
        Activity ac = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) ac.getSystemService(Context.ALARM_SERVICE);
        try {

            Intent alertIntent = new Intent(ac, NotificationService.class);
            // PendingIntent matching compares action, data and component but not extras. The same
            // id therefore always yields the same PendingIntent, and the content extra cannot tell
            // two requests apart.
            alertIntent.setData(Uri.parse("custom://" + notId));
            alertIntent.setAction(notId);
            alertIntent.putExtra("content", content);

            // an alarm for this id is already pending: a PendingIntent is cancelled where its alarm
            // is cancelled or delivered
            PendingIntent alarmIntentCheck = PendingIntent.getBroadcast(ac, 0, alertIntent, PendingIntent.FLAG_NO_CREATE);
            // Because of this early return, a second call for a pending id keeps the first time
            // and text.
            if (alarmIntentCheck != null)
                return;

            // With flags 0 the PendingIntent is created, or an existing equal one is returned.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(ac, 0, alertIntent, 0);
            // The product is computed in int before it is added to the long, so toTimeSeconds must
            // stay at or below 2147483. The clock counts time since boot, including sleep, which
            // matches ELAPSED_REALTIME_WAKEUP.
            long time = SystemClock.elapsedRealtime() + toTimeSeconds * 1000;
            savedNotIds.add(notId);
            // From M the alarm also fires in Doze idle; from KitKat setExact keeps it exact; older
            // releases use set.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, alarmIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, alarmIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * willClear false lets clearAllNotifications loop over savedNotIds without removing from it
     * during the iteration, which would throw ConcurrentModificationException.
     */
    static void cancelNotification(String notId, boolean willClear) {
        Activity currentActivity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent alertIntent = new Intent(currentActivity, NotificationService.class);
        alertIntent.setData(Uri.parse("custom://" + notId));
        alertIntent.setAction(notId);
        // Flags 0 creates the PendingIntent if none exists. Cancelling it as well as the alarm
        // lets the FLAG_NO_CREATE check in createNotification accept this id again.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(currentActivity, 0, alertIntent, 0);
        if(willClear) savedNotIds.remove(notId);
        am.cancel(alarmIntent);
        alarmIntent.cancel();
    }

    public static void cancelNotification(String notId) {
        cancelNotification(notId, true);
    }

    public static void clearAllNotifications() {
        for (String notId : savedNotIds)
            cancelNotification(notId, false);
        savedNotIds.clear();
        Activity currentActivity = UnityPlayer.currentActivity;
        NotificationManager mNotificationManager = (NotificationManager) currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll also removes notifications this app has already posted, not only pending
        // alarms.
        mNotificationManager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every delivery; Android treats creating an existing channel id
        // as an update, not a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("zhubo", "zhubo", importance);
            mChannel.setBypassDnd(true);
            mChannel.canBypassDnd();
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setLightColor(Color.GREEN);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(context, "zhubo");
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        Class mainActivityClass = null;
        try {
            mainActivityClass = Class.forName("com.ralmetix.MainActivity");
        } catch (ClassNotFoundException e) {
        }
        Intent resultIntent = new Intent(context, mainActivityClass);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one tap
        // PendingIntent that opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = mBuilder
                .setSmallIcon(R.drawable.gcm_icon)
                .setContentText(intent.getStringExtra("content"))
                .setContentTitle("女主播")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setGroup("zhubo")
                .setGroupSummary(true)
                .setDefaults(Notification.DEFAULT_SOUND);

        Notification mNotification = builder.build();
        String action = intent.getAction();
        // The delivered Intent equals the scheduled one, so this finds the alarm's PendingIntent.
        // Cancelling it lets createNotification schedule the same id again.
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (delivered != null) delivered.cancel();
        savedNotIds.remove(action);
        // The notification id is the hash of the action, so a repeated id replaces its earlier
        // notification, and two ids with equal hashes replace each other.
        mNotificationManager.notify(action.hashCode(), mNotification);
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // On NameNotFoundException the trace is printed and null is returned.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    /**
     * gets Application Name
     *
     * @param context context
     * @return Application Name
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

}
