// Stand-in for the publisher's SuperSDK (sign-in, billing and platform services; not part of this
// project). Every call is logged with its arguments under tag "SuperSDK"; sign-in is a guest
// sign-in, and a payment gets an order id but is never paid.
package com.supersdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.framework.callbacklistener.IExitCallBack;
import com.supersdk.framework.callbacklistener.IExtendCallBack;
import com.supersdk.framework.callbacklistener.ILoginCallBack;
import com.supersdk.framework.callbacklistener.ILogoutCallBack;
import com.supersdk.framework.callbacklistener.IOtherFunctionCallBack;
import com.supersdk.framework.callbacklistener.IPayCallBack;
import com.supersdk.framework.callbacklistener.IPlatformInitCallBack;
import com.supersdk.framework.callbacklistener.IShowLogoCallBack;
import com.supersdk.framework.callbacklistener.IUpGradeGuestCallBack;
import com.supersdk.framework.data.GameData;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSdkOpenApi {

	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;
	public static final int LOGOUT_TYPE_USER = 1;

	private static SuperSdkOpenApi instance;
	private ILogoutCallBack logoutCallBack;
	private String deviceUUID;
	private boolean guest;

	public static synchronized SuperSdkOpenApi getInstance() {
		if (instance == null) {
			instance = new SuperSdkOpenApi();
		}
		return instance;
	}

	static void log(String name, Object... args) {
		String list = Arrays.toString(args);
		Log.i("SuperSDK", name + "(" + list.substring(1, list.length() - 1) + ")");
	}

	public void init(Activity activity, int screenOrientation, IPlatformInitCallBack initCallBack,
			ILogoutCallBack logoutCallBack, IExtendCallBack extendCallBack) {
		log("init", activity, screenOrientation, initCallBack, logoutCallBack, extendCallBack);
		this.logoutCallBack = logoutCallBack;
		initCallBack.OnInitedCallback(SUCCESS, "init success");
		initCallBack.OnCheckVersionCallback(SUCCESS, "no new version", 0);
	}

	public void loginMode2(ILoginCallBack callBack) {
		log("loginMode2", callBack);
		guest = true;
		callBack.onFinished("guest login success, uid " + getDeviceUUID(), SUCCESS);
	}

	public boolean isGuest() {
		log("isGuest");
		return guest;
	}

	public void upgradeGuest(IUpGradeGuestCallBack callBack) {
		log("upgradeGuest", callBack);
		callBack.onFinished("upgrade guest finished", SUCCESS);
	}

	public int getLogoutType() {
		log("getLogoutType");
		return LOGOUT_TYPE_USER;
	}

	public void logout(GameData data) {
		log("logout", data);
		guest = false;
		logoutCallBack.onFinished("logout success", SUCCESS, LOGOUT_TYPE_USER);
	}

	public void pay(int amount, String productId, String productName, String productDesc, String cpOrderId,
			String callbackUrl, String otherParams, String zoneId, int type, IPayCallBack callBack, GameData data) {
		log("pay", amount, productId, productName, productDesc, cpOrderId, callbackUrl, otherParams, zoneId, type, data);
		answerPay(callBack);
	}

	public void pay(float amount, String productId, String productName, String productDesc, String cpOrderId,
			String callbackUrl, String otherParams, String zoneId, int type, IPayCallBack callBack, GameData data) {
		log("pay", amount, productId, productName, productDesc, cpOrderId, callbackUrl, otherParams, zoneId, type, data);
		answerPay(callBack);
	}

	private void answerPay(IPayCallBack callBack) {
		callBack.OnGetOrderIdSuccess(SUCCESS, "get order id success", UUID.randomUUID().toString());
		callBack.OnFinished(FAILURE, "not paid");
	}

	public void exit(IExitCallBack callBack, GameData data) {
		log("exit", data);
		callBack.onFinished("exit", SUCCESS);
	}

	public boolean hasForum() {
		log("hasForum");
		return false;
	}

	public void openForum(GameData data) {
		log("openForum", data);
	}

	public boolean hasPlatformCenter() {
		log("hasPlatformCenter");
		return false;
	}

	public void enterPlatformCenter(GameData data) {
		log("enterPlatformCenter", data);
	}

	public boolean hasCustomerService() {
		log("hasCustomerService");
		return false;
	}

	public void enterCustomerService(GameData data) {
		log("enterCustomerService", data);
	}

	public boolean hasFloatWindow() {
		log("hasFloatWindow");
		return false;
	}

	public void openFloatWindow(int x, int y, GameData data) {
		log("openFloatWindow", x, y, data);
	}

	public void closeFloatWindow() {
		log("closeFloatWindow");
	}

	public void onEnterGame(GameData data) {
		log("onEnterGame", data);
	}

	public void onCreatRole(GameData data) {
		log("onCreatRole", data);
	}

	public void onPauseGame(GameData data) {
		log("onPauseGame", data);
	}

	public void onResumeGame(GameData data) {
		log("onResumeGame", data);
	}

	public void onLevelUp(GameData data) {
		log("onLevelUp", data);
	}

	public void onExitGame(GameData data) {
		log("onExitGame", data);
	}

	public void onStopGame(GameData data) {
		log("onStopGame", data);
	}

	public void onStartGame(GameData data) {
		log("onStartGame", data);
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onRestartGame() {
		log("onRestartGame");
	}

	public void onGameInitEnd() {
		log("onGameInitEnd");
	}

	public void onGameCheckVersionBegin() {
		log("onGameCheckVersionBegin");
	}

	public void onGameCheckVersionEnd(boolean hasChecked) {
		log("onGameCheckVersionEnd", hasChecked);
	}

	public void onEnterLoginView() {
		log("onEnterLoginView");
	}

	public void onOpenMainPage(GameData data) {
		log("onOpenMainPage", data);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent, GameData data) {
		log("onActivityResult", requestCode, resultCode, intent, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState", outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		log("onConfigurationChanged", newConfig);
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent", intent);
	}

	public void onGameEvent(String gameEvent, GameData data) {
		log("onGameEvent", gameEvent, data);
	}

	public String getDeviceUUID() {
		log("getDeviceUUID");
		if (deviceUUID == null) {
			deviceUUID = UUID.randomUUID().toString();
		}
		return deviceUUID;
	}

	public void isOpenLog(boolean isOpen) {
		log("isOpenLog", isOpen);
	}

	public void isOpenStatLog(boolean isOpen) {
		log("isOpenStatLog", isOpen);
	}

	public void setOpenAdModuleLog(boolean isOpen) {
		log("setOpenAdModuleLog", isOpen);
	}

	public void setOpenStatModuleLog(boolean isOpen) {
		log("setOpenStatModuleLog", isOpen);
	}

	public String getPlatformConfig(String key, String defaultValue) {
		log("getPlatformConfig", key, defaultValue);
		return defaultValue;
	}

	public void showLogo(Activity activity, String logoName, IShowLogoCallBack callBack) {
		log("showLogo", activity, logoName);
		callBack.onFinished("logo shown", SUCCESS);
	}

	public void callOtherFunction(String function, String extendParams, IOtherFunctionCallBack callBack) {
		log("callOtherFunction", function, extendParams);
		callBack.onFinished(function, SUCCESS, "function " + function + " finished");
	}

	public void adEvent(String event, Map<String, String> params) {
		log("adEvent", event, params);
	}

	public void statisticsSetAccountInfo(Map<String, String> accountInfo) {
		log("statisticsSetAccountInfo", accountInfo);
	}

	public void statisticsOnCustomEvent(String event, Map<String, String> params) {
		log("statisticsOnCustomEvent", event, params);
	}

	public void statisticsError(String error, Map<String, String> params) {
		log("statisticsError", error, params);
	}

	public String getCollectingData() {
		log("getCollectingData");
		JSONObject json = new JSONObject();
		try {
			json.put("brand", Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("sdkInt", Build.VERSION.SDK_INT);
			json.put("language", getLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String getLanguage() {
		log("getLanguage");
		return Locale.getDefault().getLanguage();
	}

	public String getCountry() {
		log("getCountry");
		return Locale.getDefault().getCountry();
	}
}
