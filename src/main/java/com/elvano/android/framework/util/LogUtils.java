/*
 * Holds one static flag, which stays false until some caller sets it.
 */
package com.elvano.android.framework.util;

public class LogUtils {

	/**
	 * Switch for error logs; MainActivity turns it on once the SDKs are initialised.
	 */
	public static boolean allowE;
}
