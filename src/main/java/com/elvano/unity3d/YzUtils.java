/*
 * Every getCallBackJson overload forwards to the private five-argument builder and names the extra
 * key it wants, or none. generateCallBackJson builds its object on its own. A JSONException is
 * only printed, so the caller still gets whatever keys were written before the exception.
 */
package com.elvano.unity3d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the callback JSON that YzForUnity sends to the game: {"tag","code","msg"} with one
 * optional extra key, or {"callbackid","extendCode","msg"} for extend callbacks.
 */
public class YzUtils {

	public static String getCallBackJson(String tag, int code, String msg) {
		return getCallBackJson(tag, code, msg, null, null);
	}

	public static String getCallBackJson(String tag, int code, String msg, int type) {
		return getCallBackJson(tag, code, msg, "type", type);
	}

	public static String getCallBackJson(String tag, int code, String msg, String orderId) {
		return getCallBackJson(tag, code, msg, "orderId", orderId);
	}

	/**
	 * The String-then-int order of its parameters is what tells this overload apart from the
	 * orderId overload.
	 */
	public static String getCallBackJson(String tag, String function, int code, String msg) {
		return getCallBackJson(tag, code, msg, "function", function);
	}

	public static String generateCallBackJson(String callbackid, String extendCode, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("callbackid", callbackid);
			json.put("extendCode", extendCode);
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static String getCallBackJson(String tag, int code, String msg, String key, Object value) {
		JSONObject json = new JSONObject();
		try {
			json.put("tag", tag);
			json.put("code", code);
			// org.json's put removes the key when the value is null, so a null msg leaves "msg"
			// out of the object entirely.
			json.put("msg", msg);
			if (key != null) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
