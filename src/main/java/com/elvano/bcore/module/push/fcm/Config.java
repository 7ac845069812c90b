/*
 * Holds the running notification id counter that MyFirebaseMessagingService bumps for each
 * notification, and the push server endpoints that FcmUtils posts to.
 */
package com.elvano.bcore.module.push.fcm;

public class Config {

	/**
	 * 通知id
	 */
	public static int notificationCount = 0;

	public static class H {

	private static final String BASE_HTTP = "https://push.service.example/Api/DataApi/";

		/**
		 * 发送token
		 */
		public static final String SET_TOKEN = BASE_HTTP + "SetToken";
		/**
		 * 设置消息已读
		 */
		public static final String MESSAGE_READ = BASE_HTTP + "MessageRead";

	}

}
