// Stand-in for Bugly's Unity agent (not served by a registry); it only logs the switch.
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {

	public static void setLogEnable(boolean enable) {
		Log.i("Bugly", "GameAgent.setLogEnable(" + enable + ")");
	}
}
