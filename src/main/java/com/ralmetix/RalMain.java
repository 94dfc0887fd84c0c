/*
 * Static bridge that passes calls to the AppLog analytics SDK: initialization, plus register and
 * purchase events that arrive as comma-separated strings. RalInit sets IsLogEnable, which gates
 * RalShowLog. currActivity comes from MainActivity.onStart and must be set before RalInit.
 */
package com.ralmetix;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

public class RalMain
{
    public static Activity currActivity;

    public static Boolean IsLogEnable = false;

    public static void RalInit(String isLogEnable)
    {
        // Only the exact text "true" turns logging on; "True" or anything else turns it off, and
        // null throws NullPointerException.
        if(isLogEnable.equals("true")) {
            IsLogEnable = true;
        } else {
            IsLogEnable = false;
        }

        RalShowLog("RalInit");
        RalShowLog("isLogEnable:" + isLogEnable);
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "com/ralmetix");
        config.setUriConfig(0);
        AppLog.setEnableLog(IsLogEnable);
        config.setEnablePlay(true);
        AppLog.init(currActivity, config);
    }

    public static void RalReg(String str)
    {
        String[] arrStr = str.split(",");

        final String method = arrStr[0];
        final String isSuccess = arrStr[1];
        RalShowLog("RalReg");
        RalShowLog("method:" + method);
        RalShowLog("isSuccess:" + isSuccess);
        GameReportHelper.onEventRegister(method,isSuccess.equals("true"));

    }

    public static void RalPay(String str)
    {
        // Expects eight fields in the order read below. split drops trailing empty fields, so an
        // empty itemCost makes arrStr[7] throw.
        String[] arrStr = str.split(",");

        final String itemType = arrStr[0];
        final String itemName = arrStr[1];
        final String itemId = arrStr[2];
        final String itemNum = arrStr[3];
        final String method = arrStr[4];
        final String itemPayType = arrStr[5];
        final String isSuccess = arrStr[6];
        final String itemCost = arrStr[7];

        RalShowLog("RalPay");
        RalShowLog("itemType:" + itemType);
        RalShowLog("itemName:" + itemName);
        RalShowLog("itemId:" + itemId);
        RalShowLog("itemNum:" + itemNum);
        RalShowLog("method:" + method);
        RalShowLog("itemPayType:" + itemPayType);
        RalShowLog("isSuccess:" + isSuccess);
        RalShowLog("itemCost:" + itemCost);

        // itemNum and itemCost must be whole numbers: "6" parses, while "6.0" throws
        // NumberFormatException.
        GameReportHelper.onEventPurchase(itemType,itemName,itemId,Integer.parseInt(itemNum),method,itemPayType,isSuccess.equals("true"),Integer.parseInt(itemCost));
    }

    public static void RalShowLog(String logString)
    {
        if(!IsLogEnable)
        {
            return;
        }
        Log.e("ContentValues","------------------------------------------ RalToUnity : "+logString);
    }

    public static String RalTest(String str)
    {
        RalShowLog("test:" + str);

        // Returns its input unchanged, logging it only when logging is on.
        return str;
    }

}
