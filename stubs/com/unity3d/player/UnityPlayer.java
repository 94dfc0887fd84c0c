// Stand-in for the Unity engine's UnityPlayer: the engine is not here. It holds the current
// activity and logs each message that the engine would deliver to a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
