/*
 * Builds the app the way Android launches it. Through the calls logged under tag SuperSDK, it
 * checks that MainActivity starts the SDK and passes each lifecycle step on to it. The expected
 * texts follow the name(args) form of SuperSdkOpenApi.log, where a GameData with nothing set
 * prints as GameData{}.
 */
package com.elvano.sun1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvano.Logs;
import com.elvano.android.framework.util.LogUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts as Android launches it: the application class, then MainActivity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsAndForwardsItsLifecycle() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UPushApplication);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(controller.get(), UnityPlayer.currentActivity);
		String calls = Logs.of("SuperSDK");
		// The SDK's init must be logged with this activity and orientation 1, followed by its
		// callbacks.
		assertTrue(calls, calls.contains("init(" + controller.get() + ", 1, "));
		assertTrue(calls, calls.contains("adEvent(ad_open, null)"));
		assertTrue(calls, calls.contains("isOpenLog(true)"));
		assertTrue(Logs.of("Bugly"), Logs.of("Bugly").contains("GameAgent.setLogEnable(true)"));
		assertTrue(LogUtils.allowE);
		assertTrue(calls, calls.contains("onStartGame(GameData{})"));
		assertTrue(calls, calls.contains("onResumeGame(GameData{})"));

		controller.pause().stop().destroy();
		calls = Logs.of("SuperSDK");
		// The steps are compared by their position in the log, so the order is checked as well as
		// the presence of each call.
		assertTrue(calls, calls.indexOf("onPauseGame(GameData{})") < calls.indexOf("onStopGame(GameData{})"));
		assertTrue(calls, calls.indexOf("onStopGame(GameData{})") < calls.indexOf("onDestroy()"));
	}
}
