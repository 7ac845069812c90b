// Stand-in for the publisher's SuperSDK generic calls (the SDK is not part of this project):
// each call is logged under tag "SuperSDK" and answers its type's default.
package com.supersdk.openapi;

import android.util.Log;

import java.util.Map;

public class SuperSDK {

	public static void invoke(String function, String key, Map<String, ?> params) {
		log("invoke", function, key, params);
	}

	public static int invokeInt(String function, String key, Map<String, ?> params) {
		log("invokeInt", function, key, params);
		return 0;
	}

	public static boolean invokeBool(String function, String key, Map<String, ?> params) {
		log("invokeBool", function, key, params);
		return false;
	}

	public static float invokeFloat(String function, String key, Map<String, ?> params) {
		log("invokeFloat", function, key, params);
		return 0f;
	}

	public static String invokeString(String function, String key, Map<String, ?> params) {
		log("invokeString", function, key, params);
		return null;
	}

	private static void log(String name, String function, String key, Map<String, ?> params) {
		Log.i("SuperSDK", name + "(" + function + ", " + key + ", " + params + ")");
	}
}
