/*
 * Checks MainActivity's reward-ad calls and Unity messages under Robolectric, reading results from
 * captured log lines while the main looper's clock is advanced by hand. Ads come from the
 * RewardVideoAD stub, which answers a load 500 ms after it is asked, so availability is only
 * expected after idling past that delay.
 */
package com.ralmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns only the message text for one tag, in logging order; it is package-private because
     * RalMainTest imports it.
     */
    static List<String> log(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private long loads()
    {
        // Each load that starts logs one such line, including loads that the availability check
        // starts by itself.
        return log("ContentValues").stream().filter(line -> line.endsWith(": LoadAd")).count();
    }

    private void loadAd()
    {
        activity.LoadAd();
        // A second covers the stub's 500 ms load delay, so both onADLoad and onVideoCached have
        // run before this returns.
        idle(1000);
    }

    @Test
    public void launchMakesMainActivityTheCurrentActivity()
    {
        assertSame(activity, RalMain.currActivity);
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void loadAdLogsExpiryAndMakesTheAdAvailable()
    {
        loadAd();
        assertTrue(log("ContentValues").stream().anyMatch(line -> line.contains("load ad success ! expireTime = ")));
        assertTrue(activity.IsAdAvaible());
    }

    @Test
    public void showAdRewardsThenClosesAndLoadsTheNextAd()
    {
        loadAd();
        activity.ShowAd();
        // Runs the stub's single posted show task; of its callbacks only reward and close reach
        // Unity, and by then a second load has started.
        idle(0);
        assertEquals(List.of("UnitySendMessage adsGdtManagerObject OnAdReward ",
                "UnitySendMessage adsGdtManagerObject OnAdClose "), log("Unity"));
        assertEquals(2, loads());
        idle(1000);
        assertTrue(activity.IsAdAvaible());
    }

    @Test
    public void errorIsLoggedAndTheNextCheckLoadsAgain()
    {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the stub's load fails with ERROR_NO_NETWORK; idling 5 s and still
        // counting 1 load shows that the error starts no retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.LoadAd();
        idle(5000);
        List<String> lines = log("ContentValues");
        assertTrue(lines.get(lines.size() - 2).endsWith("errorCode = " + RewardVideoAD.ERROR_NO_NETWORK));
        assertTrue(lines.get(lines.size() - 1).endsWith("errorMsg = no active network"));
        assertEquals(1, loads());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the error, this check returns false and starts the second load, which succeeds a
        // second later.
        assertFalse(activity.IsAdAvaible());
        assertEquals(2, loads());
        idle(1000);
        assertTrue(activity.IsAdAvaible());
    }

    @Test
    public void testSendsTheStringToUnity()
    {
        activity.test("hi");
        assertEquals(List.of("UnitySendMessage adsGdtManagerObject OntestGdtString {\"testStr\":\"hi\"}"), log("Unity"));
    }

    @Test
    public void noAdOrShownAdIsUnavailableAndStartsALoad()
    {
        // The load count goes to 1 from this check with no ad, to 2 from loadAd, and to 3 from the
        // check after ShowAd.
        assertFalse(activity.IsAdAvaible());
        assertEquals(1, loads());
        loadAd();
        activity.ShowAd();
        assertFalse(activity.IsAdAvaible());
        assertEquals(3, loads());
    }

    @Test
    public void adNotLoadedOrNotCachedIsUnavailableWithoutANewLoad()
    {
        // While a load is pending, and after onADLoad without onVideoCached, the check returns
        // false and starts no load.
        activity.LoadAd();
        assertFalse(activity.IsAdAvaible());
        activity.onADLoad();
        assertFalse(activity.IsAdAvaible());
        assertEquals(1, loads());
    }

    @Test
    public void adIsUnavailableWithinASecondOfExpiry()
    {
        loadAd();
        RewardVideoAD ad = ReflectionHelpers.getField(activity, "rewardVideoAD");
        // The stub sets expiry to the load time plus 30 minutes; 1000 ms before it the ad is
        // available, 999 ms before it is not and a new load starts.
        idle(ad.getExpireTimestamp() - 1000 - SystemClock.elapsedRealtime());
        assertTrue(activity.IsAdAvaible());
        idle(1);
        assertFalse(activity.IsAdAvaible());
        assertEquals(2, loads());
    }
}
