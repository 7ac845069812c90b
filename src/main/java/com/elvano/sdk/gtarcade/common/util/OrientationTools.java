/*
 * Picks a background image name from the game's configured screen orientation. Landscape and
 * sensor landscape map to the "_bg_l" suffix, every other value maps to "_bg_p", and a missing
 * game config counts as landscape. The name is "game_gta" plus the suffix when such an asset
 * exists, otherwise "yz_ic" plus the suffix.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.InputStream;

public class OrientationTools {
	
	public static String getBgDrawableString(Context context) {
		GameConfig config = SdkManager.getInstance().getConfig();
		if (config == null) {
			return getBackgroundPictureName(context, "_bg_l");
		}
		int orientation = config.getOrientation();
		switch (orientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 横屏
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: // 根据传感器横屏幕
				return getBackgroundPictureName(context, "_bg_l"); // 名称
			default:
				return getBackgroundPictureName(context, "_bg_p"); // 名称 , 竖屏
		}
	}
	
	/**
	 * Returns true for landscape by the same rule as getBgDrawableString, including true when no
	 * config is set.
	 */
	public static boolean getGameOrientation() {
		GameConfig config = SdkManager.getInstance().getConfig();
		if (config == null) {
			return true;
		}
		int orientation = config.getOrientation();
		switch (orientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 游戏横屏
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
				return true;
			// 游戏竖屏
			default:
				return false;
		}
	}
	
	/***
	 * 获取背景图的名称
	 */
	public static String getBackgroundPictureName(Context con, String orientation) {
		String bgString = "yz_ic" + orientation;
		if (con == null) {
			return bgString;
		}
		// The asset is opened only to test that it exists and is closed in finally; for "_bg_p"
		// this yields "game_gta_bg_p" if the asset is present, else "yz_ic_bg_p".
		InputStream open = null;
		try {
			String filePath = "game_gta" + orientation;
			open = con.getResources().getAssets().open(filePath);
			if (open != null) {
				bgString = filePath;
			}
		} catch (Exception e) {
			GtaLog.d("背景图片 game_gta" + orientation + " 不存在");
			e.printStackTrace();
		} finally {
			if (open != null) {
				try {
					open.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		GtaLog.d("使用背景图片 = " + bgString);
		return bgString;
	}
}
