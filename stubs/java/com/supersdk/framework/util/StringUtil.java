// Stand-in for the publisher's SuperSDK string helpers (the SDK is not part of this project).
package com.supersdk.framework.util;

import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StringUtil {

	/**
	 * Every value as text; null stays null.
	 */
	public static Map<String, String> jsonToMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.opt(key).toString());
		}
		return map;
	}

	/**
	 * Decodes Base64 to UTF-8 text; null stays null.
	 */
	public static String deBase64fromString(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
