// Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project).
// UnitySendMessage logs "object.method: msg" under tag "Unity": that is what the game receives.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String msg) {
		Log.i("Unity", object + "." + method + ": " + msg);
	}
}
