/*
 * Runs one scripted session: launches MainActivity, streams every log line to standard output,
 * then turns each line of the calls file into a clock advance, a network switch or a reflective
 * method call. After each call it prints the result after "< " and runs the main-looper tasks
 * already due; at the end it prints the notifications still showing.
 */
package com.ralmetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part. Android launches MainActivity, then each line of the calls file
 * named by -Dcalls is invoked by name as Unity's scripts would:
 * {@code <RalMain|MainActivity|NotificationService> <method> [arguments separated by |]}, or
 * {@code wait <seconds>} to let the game run that long, or {@code network <on|off>} to connect or
 * disconnect the device.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        ShadowAlarmManager.setAutoSchedule(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
        {
            // The split keeps at most three words, so the third keeps its spaces:
            // "NotificationService createNotification daily|5|Come back" gives the argument text
            // "daily|5|Come back". A blank line gives one empty word and is skipped.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            System.out.println("> " + line.trim());
            if (words[0].equals("wait"))
            {
                // The number of seconds must be whole, because Long.parseLong throws on "1.5".
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                continue;
            }
            if (words[0].equals("network"))
            {
                // Any word but "on" disconnects, and "on" restores the network that was active at
                // launch.
                shadowOf(connectivity).setActiveNetworkInfo(words[1].equals("on") ? network : null);
                continue;
            }
            // The -1 limit keeps trailing empty strings, so "a|" gives two arguments.
            String[] args = words.length > 2 ? words[2].split("\\|", -1) : new String[0];
            // getMethods includes inherited public methods; the first one with this name and as
            // many non-Context parameters as there are arguments is used.
            Method method = Arrays.stream(Class.forName("com.ralmetix." + words[0]).getMethods())
                    .filter(m -> m.getName().equals(words[1])
                            && Arrays.stream(m.getParameterTypes()).filter(t -> t != Context.class).count() == args.length)
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(line));
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            // Context parameters get the activity and use up no argument; int arguments are
            // parsed, and any other parameter is passed the raw string.
            for (int i = 0, next = 0; i < types.length; i++)
                values[i] = types[i] == Context.class ? activity : types[i] == int.class ? Integer.valueOf(args[next++]) : args[next++];
            // Instance methods run on the activity.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, values);
            System.out.println("< " + (method.getReturnType() == void.class ? "done" : result));
            // idle runs only tasks that are already due, so delayed work such as the ad stub's 500
            // ms load needs a wait line.
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications())
            System.out.println("notification shown: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
