/*
 * Reads back what was logged under a tag through Robolectric's ShadowLog, polls for lines that
 * background threads write, and traps System.exit so a test can see the exit status.
 */
package com.elvano;

import static org.junit.Assert.assertTrue;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the stand-ins logged: "Unity" is what the game receives, "SuperSDK" what the SDK was asked. */
public class Logs {

	public static String of(String tag) {
		List<String> lines = new ArrayList<>();
		// Copying the list first keeps the iteration steady while another thread adds log lines.
		for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag))) {
			lines.add(item.msg);
		}
		return String.join("\n", lines);
	}

	/** Waits up to ten seconds for a line that a background thread logs. */
	public static String waitFor(String tag, String text) throws InterruptedException {
		// 100 polls of 100 ms give the ten seconds; on timeout the assert fails and shows the
		// whole log as its message.
		for (int i = 0; i < 100 && !of(tag).contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(of(tag), of(tag).contains(text));
		return of(tag);
	}

	/** Runs code that ends the process, and gives the exit status it asked for. */
	@SuppressWarnings("removal")
	public static int trapExit(Runnable code) {
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		};
		// The permissive checkPermission lets every other check pass, including the reset of the
		// manager in the finally block.
		System.setSecurityManager(trap);
		try {
			code.run();
		} catch (ExitTrapped e) {
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
		throw new AssertionError("the process was not ended");
	}

	static class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}
}
