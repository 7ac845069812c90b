// Stand-in for the publisher's SuperSDK log (the SDK is not part of this project).
package com.supersdk.framework.util;

import android.util.Log;

public class SuperSdkLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
