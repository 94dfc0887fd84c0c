// Stand-in for the GDT ad SDK's reward video ad: the ad service is not here. A load takes a
// short delay on the main looper, as a fetch would, and fails when the device has no active
// network; a loaded ad expires some minutes later on the elapsedRealtime clock. Showing it
// plays it at once. Every callback comes on the main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD
{
    public static final int ERROR_NO_NETWORK = 1;

    private static final long LOAD_DELAY_MS = 500;

    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    private final RewardVideoADListener listener;

    private long expireTimestamp;

    private boolean shown;

    /**
     * appId, posId and volumeOn are ignored in this stub, so every instance behaves alike, whereas
     * the real SDK requests the ad for its position id.
     */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn)
    {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD()
    {
        mainHandler.postDelayed(() -> {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected())
            {
                listener.onError(new AdError(ERROR_NO_NETWORK, "no active network"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
            listener.onADLoad();
            listener.onVideoCached();
        }, LOAD_DELAY_MS);
    }

    public void showAD()
    {
        shown = true;
        mainHandler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }

    public boolean hasShown()
    {
        return shown;
    }

    public long getExpireTimestamp()
    {
        return expireTimestamp;
    }
}
