// Stand-in for the AppLog analytics SDK: the SDK and its server are not here. In place of an
// upload, each event is reported as one log line: its name and values as JSON, with the app id
// and channel that init was given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLog
{
    static final String TAG = "AppLog";

    private static boolean enableLog;

    private static InitConfig config;

    public static void setEnableLog(boolean enable)
    {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig)
    {
        config = initConfig;
        if (enableLog)
            Log.d(TAG, "init " + initConfig.appId + " " + initConfig.channel + " in " + context.getPackageName());
    }

    static void report(String event, JSONObject params)
    {
        JSONObject line = new JSONObject();
        try
        {
            line.put("event", event).put("params", params);
            if (config != null)
                line.put("app_id", config.appId).put("channel", config.channel);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        Log.i(TAG, line.toString());
    }
}
