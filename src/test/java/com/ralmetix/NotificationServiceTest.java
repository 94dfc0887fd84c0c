/*
 * Checks NotificationService's scheduled notifications by letting Robolectric deliver due alarms
 * as the main looper's clock advances. Ids are strings: a shown notification is looked up by the
 * id's hashCode, and savedNotIds tracks pending ids, so the tests also check when an id may be
 * scheduled again.
 */
package com.ralmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest
{
    private MainActivity activity;

    private ShadowAlarmManager alarms;

    private ShadowNotificationManager notifications;

    @Before
    public void launch()
    {
        // Auto-schedule makes each alarm that is set fire once the clock passes its time; without
        // it no notification would ever appear.
        ShadowAlarmManager.setAutoSchedule(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // savedNotIds is static, so ids from an earlier test would otherwise still count as
        // pending.
        NotificationService.savedNotIds.clear();
    }

    private static void waitSeconds(long seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void createdNotificationIsShownWhenDueAndOpensMainActivity()
    {
        NotificationService.createNotification("daily", 5, "Come back");
        // Nothing is shown at 4 s and the notification is shown at 5 s, so the delay is in seconds
        // and the alarm fires on time.
        waitSeconds(4);
        assertEquals(0, notifications.size());
        waitSeconds(1);
        Notification shown = notifications.getNotification("daily".hashCode());
        assertEquals("女主播", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.gcm_icon, shown.getSmallIcon().getResId());
        // The content intent targets MainActivity, so tapping the notification opens it.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pendingIdKeepsItsFirstTimeAndContent()
    {
        NotificationService.createNotification("daily", 5, "first");
        // A second create for an id that is still pending is ignored: only one alarm exists, and
        // at 5 s the first text is shown.
        NotificationService.createNotification("daily", 60, "second");
        assertEquals(1, alarms.getScheduledAlarms().size());
        waitSeconds(5);
        assertEquals("first", notifications.getNotification("daily".hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelledIdIsNotShownAndCanBeScheduledAgain()
    {
        NotificationService.createNotification("daily", 5, "x");
        // Cancelling removes the alarm and frees the id, so the same id can be scheduled and shown
        // again.
        NotificationService.cancelNotification("daily");
        waitSeconds(6);
        assertEquals(0, notifications.size());
        NotificationService.createNotification("daily", 5, "x");
        waitSeconds(5);
        assertEquals(1, notifications.size());
    }

    @Test
    public void firedIdCanBeScheduledAgain()
    {
        NotificationService.createNotification("daily", 5, "x");
        waitSeconds(5);
        assertEquals(1, notifications.size());
        // Once its alarm has fired the id is free again, and the new alarm is the only one
        // scheduled.
        NotificationService.createNotification("daily", 5, "x");
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void clearAllCancelsEveryTrackedAlarmAndShownNotification()
    {
        // "a" is shown after 1 s while "b" and "c" are still pending, so clearing has to cover
        // both a shown notification and waiting alarms.
        NotificationService.createNotification("a", 1, "x");
        waitSeconds(1);
        NotificationService.createNotification("b", 5, "x");
        NotificationService.createNotification("c", 9, "x");
        NotificationService.clearAllNotifications();
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(NotificationService.savedNotIds.isEmpty());
    }

    @Test
    public void applicationNameAndPackageComeFromTheManifest()
    {
        // Robolectric takes these values from the app's manifest and resources.
        assertEquals("Ralmetix", NotificationService.getApplicationName(activity));
        assertEquals("com.ralmetix", NotificationService.getPackageName(activity));
    }
}
