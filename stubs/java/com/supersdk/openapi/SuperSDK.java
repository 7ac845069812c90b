// Stand-in for the publisher's SuperSDK generic calls (the SDK is not part of this project):
// each call is logged under tag "SuperSDK" and answers its type's default.
package com.supersdk.openapi;

import java.util.Map;

public class SuperSDK {

	public static void invoke(String function, String key, Map<String, ?> params) {
		SuperSdkOpenApi.log("invoke", function, key, params);
	}

	public static int invokeInt(String function, String key, Map<String, ?> params) {
		SuperSdkOpenApi.log("invokeInt", function, key, params);
		return 0;
	}

	public static boolean invokeBool(String function, String key, Map<String, ?> params) {
		SuperSdkOpenApi.log("invokeBool", function, key, params);
		return false;
	}

	public static float invokeFloat(String function, String key, Map<String, ?> params) {
		SuperSdkOpenApi.log("invokeFloat", function, key, params);
		return 0f;
	}

	public static String invokeString(String function, String key, Map<String, ?> params) {
		SuperSdkOpenApi.log("invokeString", function, key, params);
		return null;
	}
}
