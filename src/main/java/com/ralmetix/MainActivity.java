/*
 * Connects a rewarded-video ad SDK to the Unity player through the public entry points LoadAd,
 * IsAdAvaible and ShowAd, while the SDK reports progress through the listener callbacks on this
 * activity. The flags adLoaded, videoCached and adFailed track the current ad: LoadAd clears them
 * and creates a new ad object, and the callbacks set them again. Rewards and closes are passed to
 * Unity as messages to one fixed game object, and closing also starts the next load. onStart
 * publishes the activity to RalMain.currActivity, which RalInit reads.
 */
package com.ralmetix;

import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements RewardVideoADListener
{
    private boolean adLoaded;

    private boolean videoCached;

    private boolean adFailed;

    private RewardVideoAD rewardVideoAD;

    private RewardVideoAD rewardVideoADOld;

    public static final String APPID = "YOUR_GDT_APP_ID";

    public static final String POS_ID = "YOUR_GDT_POS_ID";

    @Override
    protected void onStart()
    {
        super.onStart();
        // RalInit passes this field to AppLog.init, so it relies on onStart having run first.
        RalMain.currActivity = this;
    }


    @Override
    public void onADLoad()
    {
        showLog("onADLoad");
        adLoaded = true;
        // The expiry timestamp is on the elapsedRealtime clock, as IsAdAvaible compares it there.
        // Adding the wall-clock minus elapsed offset turns it into a Date: with elapsed 100000 and
        // expiry 160000, the logged time is now plus 60 seconds.
        showLog("load ad success ! expireTime = "
                + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()));
    }

    @Override
    public void onVideoCached()
    {
        showLog("onVideoCached");
        videoCached = true;
    }

    @Override
    public void onADShow()
    {
        showLog("onADShow");
    }

    @Override
    public void onADExpose()
    {
        showLog("onADExpose");
    }

    @Override
    public void onReward()
    {
        showLog("onReward");
        sendToUnity("OnAdReward");
    }

    @Override
    public void onADClick()
    {
        showLog("onADClick");
    }

    @Override
    public void onVideoComplete()
    {
        showLog("onVideoComplete");
    }

    @Override
    public void onADClose()
    {
        showLog("onADClose");
        // Starting the next load before notifying Unity means a fresh ad is already loading when
        // Unity handles the close.
        LoadAd();
        sendToUnity("OnAdClose");
    }

    @Override
    public void onError(AdError error)
    {
        showLog("onError");
        showLog("errorCode = " + error.getErrorCode());
        showLog("errorMsg = " + error.getErrorMsg());
        // No load here, or a lasting failure would reload without end: the next IsAdAvaible does.
        adFailed = true;
    }

    public  void LoadAd()
    {
        showLog("LoadAd");
        // With all three flags cleared, IsAdAvaible returns false until the new ad reports both
        // load and cache.
        adLoaded = false;
        videoCached = false;
        adFailed = false;
        rewardVideoADOld = rewardVideoAD;
        rewardVideoAD = new RewardVideoAD(this, APPID, POS_ID, this, true);
        rewardVideoAD.loadAD();
    }

    public void ShowAd()
    {
        showLog("ShowAd");
        // When the check fails it may itself start a reload, and nothing is shown on this call.
        if(IsAdAvaible())
        rewardVideoAD.showAD();
    }

    /**
     * Returns true only when the ad is loaded, cached, not yet shown and more than one second
     * before expiry. A missing, failed, shown or nearly expired ad starts a new load, so this
     * check has side effects.
     */
    public Boolean IsAdAvaible()
    {
        showLog("IsAdAvaible");

        if (rewardVideoAD == null || adFailed)
        {
            LoadAd();
            return false;
        }
        // Not loaded or not cached yet means a load is still running, so these return false
        // without reloading and repeated polls do not restart it.
        if (!adLoaded)
            return false;

        if (!videoCached)
            return false;

        if (rewardVideoAD.hasShown())
        {
            LoadAd();
            return false;
        }
        long delta = 1000; // 广告展示的时机，提前1秒
        // With an expiry of 160000 and elapsedRealtime at 159500, 159500 is greater than 159000,
        // so the ad counts as expired and a new one is loaded.
        if (SystemClock.elapsedRealtime() > (rewardVideoAD.getExpireTimestamp() - delta))
        {
            LoadAd();
            return false;
        }
        return true;
    }


    public static void sendJsonObjectToUnity(String methodName, JSONObject jason) {
        showLog("sendJsonObjectToUnity: methodName: "+methodName+" jason: "+jason.toString());
        // The payload is the JSON text; Unity receives it as a single string argument.
        UnityPlayer.UnitySendMessage("adsGdtManagerObject", methodName, jason.toString());
    }

    public static void sendToUnity(String methodName) {
        showLog("sendToUnity: methodName: "+methodName);
        // Messages without data send an empty string as the payload.
        UnityPlayer.UnitySendMessage("adsGdtManagerObject", methodName,"");
    }

    public static void showLog(String logString){
        // Logs at error level every time, unlike RalMain.RalShowLog, which checks IsLogEnable.
        Log.e("ContentValues","------------------------------------------ GdtToUnity : "+logString);
    }

    public void test(String str){
        showLog("test");
        callTestHandler(str);
    }

    public void callTestHandler(String str) {
        JSONObject jason = new JSONObject();
        try{
            jason.put("testStr",str);
        } catch (JSONException e) {
            // A put failure is only printed, and the message is still sent with whatever the
            // object holds.
            e.printStackTrace();
        }
        sendJsonObjectToUnity("OntestGdtString",jason);
    }
}
