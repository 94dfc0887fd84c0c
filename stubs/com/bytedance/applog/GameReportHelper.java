// Stand-in for the AppLog analytics SDK's game events: the SDK and its server are not here. Each
// event is built from exactly the values it is given and reported through AppLog.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper
{
    public static void onEventRegister(String method, boolean isSuccess)
    {
        try
        {
            AppLog.report("register", new JSONObject().put("method", method).put("isSuccess", isSuccess));
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public static void onEventPurchase(String type, String name, String id, int num, String method, String currency, boolean isSuccess, int amount)
    {
        try
        {
            AppLog.report("purchase", new JSONObject().put("type", type).put("name", name).put("id", id).put("num", num)
                    .put("method", method).put("currency", currency).put("isSuccess", isSuccess).put("amount", amount));
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
