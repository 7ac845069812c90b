/*
 * Bridges a Unity game to the SDK: Unity calls these static methods, which forward to
 * SuperSdkOpenApi.getInstance() or SuperSDK.invoke, and SDK results return to Unity through
 * UnityPlayer.UnitySendMessage, addressed to the object and method stored by setGameObject. init
 * has to run first, because it creates the shared GameData that setGameData fills in and that most
 * lifecycle, payment and platform calls pass on. Init and logout results can arrive before Unity
 * has registered a receiver, so they are parked in static fields and sent from background threads
 * once a receiver name exists. For init, the message is resent until Unity calls setReceive. JSON
 * strings from Unity are turned into maps before they reach the SDK.
 */
package com.elvano.unity3d;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.supersdk.framework.util.StringUtil;
import com.supersdk.framework.util.SuperSdkLog;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YzForUnity {
	/**
	 * Created anew by each init call and null before it; setGameData writes into it and most
	 * forwarding methods hand it to the SDK, so role data reaches the SDK only through this shared
	 * instance.
	 */
	static GameData m_data;
	/**
	 * Last init state code from the SDK; the init resend thread reports as soon as this differs
	 * from its starting value 1.
	 */
	private static int initCode = 1;
	private static String initMsg;
	/**
	 * -9999 is the starting value; the init resend thread treats any other value as proof that a
	 * version-check result has been stored.
	 */
	private static int checkVersionType = -9999;
	private static int checkVersionCode;
	/**
	 * Stays empty until a version-check message is stored; while it is empty, the init thread
	 * sends a fixed failure text instead.
	 */
	private static String checkVersionMsg = "";
	/**
	 * Unity method that receives every callback JSON; it is set together with gameObjectName and
	 * read when each callback fires.
	 */
	private static String methodName;
	/**
	 * Volatile because the resend threads poll it; until setGameObject supplies a non-empty name,
	 * init and logout results wait in fields instead of being sent.
	 */
	private static volatile String gameObjectName;
	// 判断Unity是否接受回调(注销,异常退出SDK回调)
	private static volatile boolean isReceiveCallBack;

	/**
	 * Set once the logout resend thread has delivered its message and never cleared here, so a
	 * thread from a later saveLogoutInfo call ends at once without sending.
	 */
	static boolean islogoutCallback;
	/**
	 * These three hold the last parked logout result, which the thread started in saveLogoutInfo
	 * reads when it finally sends.
	 */
	private static int logoutCode;
	private static String logoutMsg;
	private static int logoutType;

	/**
	 * Parses the text and converts it with StringUtil.jsonToMap; malformed input throws
	 * JSONException to the caller, unlike the catch-and-log helpers further down.
	 */
	public static Map<String, String> getMap(String jsonString)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);

		return StringUtil.jsonToMap(jsonObject);
	}

	/**
	 * 设置登录角色信息
	 */
	public static void setGameData(String Data) {
		// Only keys present in the JSON are written, so other fields keep their earlier values.
		// Each value is stringified, so 12 becomes "12" and a nested object becomes its JSON text.
		// Seven known keys go to dedicated setters and any other key goes to setData. This needs
		// init to have created m_data first.
		SuperSdkLog.d("elvano", "setData：" + Data);
		try {
			// Malformed JSON throws here, so no fields are applied and the error is logged.
			JSONObject jsonObject = new JSONObject(Data);
			Iterator<?> keys = jsonObject.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = jsonObject.get(key).toString();
				if (key.equals("serverId")) {
					m_data.setServerId(value);
				} else if (key.equals("accountId")) {
					m_data.setAccountId(value);
				} else if (key.equals("serverName")) {
					m_data.setServerName(value);
				} else if (key.equals("roleId")) {
					m_data.setRoleId(value);
				} else if (key.equals("roleLevel")) {
					m_data.setRoleLevel(value);
				} else if (key.equals("roleName")) {
					m_data.setRoleName(value);
				} else if (key.equals("loginData")) {
					m_data.setLoginData(value);
				} else {
					m_data.setData(key, value);
				}
			}
		} catch (JSONException e) {
			SuperSdkLog.d("elvano", "setData error");
		}

	}

	/**
	 * 接受SDK回调的对象
	 */
	public static void setGameObject(String gameObject, String method) {
		// Once the name is non-empty, the polling threads started by saveInitInfo and
		// saveLogoutInfo begin sending; the direct callbacks read both fields at the moment they
		// fire.
		YzForUnity.gameObjectName = gameObject;
		YzForUnity.methodName = method;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param screenOrientation
	 */
	public static void init(Activity activity, int screenOrientation) {
		SuperSdkLog.d("elvano", "init：" + screenOrientation);
		// Replacing the instance here discards any role data set before an earlier init.
		m_data = new GameData();
		// Registers the init, logout and extension listeners: init and version results are only
		// stored for the polling thread; logout goes straight to Unity when a receiver is known
		// and is parked otherwise; extension results are dropped while no receiver is set.
		SuperSdkOpenApi.getInstance().init(activity, screenOrientation,
				new IPlatformInitCallBack() {
					// 初始化,包括检查更新
					@Override
					public void OnInitedCallback(int StateCode, String msg) {
						// 存储初始化,更新信息
						saveInitInfo(StateCode, msg);
					}

					// Only stores the values; delivery happens in the thread started by
					// saveInitInfo, which may already be polling and picks them up on its next
					// pass.
					@Override
					public void OnCheckVersionCallback(int statusCode,
							String msg, int checkvertype) {
						saveCheckVersionInfo(statusCode, msg, checkvertype);
					}
				}, new ILogoutCallBack() { // 注销
					@Override
					public void onFinished(String msg, int state_code,
							int logoutType) {
						// An empty name means Unity has not called setGameObject yet, so the
						// result is stored and a thread waits to send it.
						if (TextUtils.isEmpty(gameObjectName)) {
							saveLogoutInfo(state_code, msg, logoutType);
						} else {
							UnityPlayer.UnitySendMessage(gameObjectName,
									methodName, YzUtils.getCallBackJson(
											"logout", state_code, msg,
											logoutType));
							SuperSdkLog.d("elvano", "注销结束:" + msg);
						}
					}

				}, new IExtendCallBack() { // 扩展
					@Override
					public void onFinished(String callbackid, String extendCode, String msg) {
						// Extension results carry the SDK's callback id and are passed through
						// generateCallBackJson; there is no parking path, so results arriving
						// without a receiver are not delivered later.
						if (!TextUtils.isEmpty(gameObjectName)) {
							UnityPlayer.UnitySendMessage(gameObjectName, methodName,
									YzUtils.generateCallBackJson(callbackid, extendCode, msg));
						}

					}
				});
				
	}

	// 注销回调
	private static void saveLogoutInfo(int state_code, String msg,
			int logoutType) {
		// The fields are written before the thread starts, so the thread sends this call's values.
		YzForUnity.logoutType = logoutType;
		YzForUnity.logoutCode = state_code;
		YzForUnity.logoutMsg = msg;
		// 起线程
		new Thread() {
			public void run() {
				// Polls until a receiver name appears, then sends one logout message and sets the
				// flag that ends the loop on the next pass.
				while (true) {
					// 注销回调已发送
					if (islogoutCallback) {
						break;
					}
					// 怕unity没有启动完成就有回调的话,会收不到
					if (!TextUtils.isEmpty(gameObjectName)) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName, YzUtils.getCallBackJson(
										"logout", logoutCode,
										logoutMsg, logoutType));
						SuperSdkLog.d("elvano", "注销结束" + logoutMsg);
						islogoutCallback = true;
					}
				}
			};
		}.start();

	}

	/**
	 * 保存检查更新信息
	 */
	private static void saveCheckVersionInfo(int statusCode, String msg,
			int checkvertype) {
		// Moving checkVersionType away from -9999 is what lets the init thread report a result
		// even when initCode is still 1.
		YzForUnity.checkVersionType = checkvertype;
		YzForUnity.checkVersionCode = statusCode;
		YzForUnity.checkVersionMsg = msg;
	}

	/**
	 * UNITY端在收到初始化信息后调用,停止延时
	 */
	public static void setReceive() {
		// This is the only thing that stops the thread from saveInitInfo; until Unity calls it,
		// the checkVersion message keeps being resent.
		isReceiveCallBack = true;
	}

	/**
	 * 初始化信息
	 * 
	 */
	private static void saveInitInfo(int StateCode, String msg) {
		// Written before the thread starts; the thread re-reads these static fields on every pass,
		// so later version results change what it sends.
		YzForUnity.initCode = StateCode;
		YzForUnity.initMsg = msg;
		// 起线程
		new Thread() {
			public void run() {
				// Example: if init ends with code 1 and no version result yet, nothing is sent;
				// once a version result with message "ok" and type 0 is stored, each pass sends
				// checkVersion with 1, "ok" and 0. If init instead returns 2 with no version
				// result, it sends 2, the failure text and -9999.
				while (true) {
					// 收到Unity启动的通知
					if (isReceiveCallBack) {
						break;
					}
					// 怕unity没有启动完成就有回调的话,会收不到
					if (!TextUtils.isEmpty(gameObjectName)) {
						// 初始化失败或已收到检查更新结果时才回调
						if (initCode != 1
								|| checkVersionType != -9999) {
							// When no version message has been stored, or the stored one is empty,
							// the fixed failure text is sent in its place together with the stored
							// initCode.
							String message = "";
							if (checkVersionMsg.equals("")) {
								message = "初始化失败";
							} else {
								message = checkVersionMsg;
							}
							UnityPlayer.UnitySendMessage(gameObjectName,
									methodName, YzUtils.getCallBackJson(
											"checkVersion",
											initCode, message, checkVersionType));
						}
					}
					// 回调后每0.1秒检查利一次接收标志
					try {
						// Interruption is caught and ignored, so the thread keeps polling; the
						// wait also applies while no receiver exists yet.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			};
		}.start();

	}

	/**
	 * 登陆
	 * 
	 */
	public static void login() {
		// Calls the SDK's loginMode2 but tags the Unity message "login", so the two login entry
		// points differ to Unity only by that tag. It sends without checking gameObjectName, so
		// setGameObject should already have run.
		SuperSdkOpenApi.getInstance().loginMode2(new ILoginCallBack() {

			@Override
			public void onFinished(String msg, int state_code) {
				UnityPlayer.UnitySendMessage(gameObjectName, methodName,
						YzUtils.getCallBackJson("login", state_code,
								msg));
				SuperSdkLog.d("elvano", "登录结束" + msg);
			}
		});

	}

	/**
	 * 登陆 模式2
	 * 
	 */
	public static void loginMode2() {
		SuperSdkLog.d("elvano", "开始执行登录模式2");
		// Same SDK call as login(); only the callback tag "loginMode2" and the log text differ.
		SuperSdkOpenApi.getInstance().loginMode2(new ILoginCallBack() {

			@Override
			public void onFinished(String msg, int state_code) {
				UnityPlayer.UnitySendMessage(gameObjectName, methodName,
						YzUtils.getCallBackJson("loginMode2",
								state_code, msg));
				SuperSdkLog.d("elvano", "登录模式2结束" + msg);
			}
		});

	}

	/**
	 * 判断当前注销类型,在主界面使用
	 * 
	 */
	public static int getLogoutType() {
		// Asks the SDK directly; the logoutType field saved from the logout callback is not read
		// here.
		return SuperSdkOpenApi.getInstance().getLogoutType();
	}

	/**
	 * 注销
	 */
	public static void logout() {
		SuperSdkLog.d("elvano", "logout");
		// The result comes back through the logout listener registered in init, not through a
		// callback passed here.
		SuperSdkOpenApi.getInstance().logout(m_data);
	}

	/**
	 * 支付
	 */
	public static void pay(int amount, String productId, String productName,
			String productDesc, String cpOrderId, String callbackUrl,
			String otherParams, String zoneId) {
		// The literal 0 is passed unchanged as the SDK's ninth argument. Results reach Unity under
		// two tags: getOrderId with the SDK order id when one is reported, and pay when the flow
		// finishes.
		SuperSdkOpenApi.getInstance().pay(amount, productId, productName,
				productDesc, cpOrderId, callbackUrl, otherParams, zoneId, 0,
				new IPayCallBack() {

					@Override
					public void OnFinished(int state_code, String msg) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName, YzUtils.getCallBackJson(
										"pay", state_code, msg));
						SuperSdkLog.d("elvano", "支付结束" + msg);
					}

					@Override
					public void OnGetOrderIdSuccess(int state_code, String msg, String ElvanoOrderId) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName, YzUtils.getCallBackJson(
										"getOrderId", state_code, msg, ElvanoOrderId));
						SuperSdkLog.d("elvano", "获取订单号结束" + msg);
					}

				}, m_data);

		SuperSdkLog.d("elvano", "pay");
	}

	/**
	 * 支付
	 */
	public static void pay(float amount, String productId, String productName,
			String productDesc, String cpOrderId, String callbackUrl,
			String otherParams, String zoneId) {
		// Identical to the int overload apart from the amount type; Java picks this one when the
		// amount argument is a float.
		SuperSdkOpenApi.getInstance().pay(amount, productId, productName,
				productDesc, cpOrderId, callbackUrl, otherParams, zoneId, 0,
				new IPayCallBack() {

					@Override
					public void OnFinished(int state_code, String msg) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName, YzUtils.getCallBackJson(
										"pay", state_code, msg));
						SuperSdkLog.d("elvano", "支付结束" + msg);
					}

					@Override
					public void OnGetOrderIdSuccess(int state_code, String msg, String ElvanoOrderId) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName, YzUtils.getCallBackJson(
										"getOrderId", state_code, msg, ElvanoOrderId));
						SuperSdkLog.d("elvano", "获取订单号结束" + msg);
					}

				}, m_data);

		SuperSdkLog.d("elvano", "pay");
	}

	/**
	 * 是否有论坛
	 */
	public static boolean hasForum() {
		// Returns the SDK's answer unchanged; openForum below passes the current m_data when
		// opening it.
		return SuperSdkOpenApi.getInstance().hasForum();
	}

	/**
	 * 论坛
	 */
	public static void openForum() {
		SuperSdkLog.d("elvano", "openForum");
		SuperSdkOpenApi.getInstance().openForum(m_data);
	}

	/**
	 * 是否有平台中心
	 */
	public static boolean hasPlatformCenter() {
		return SuperSdkOpenApi.getInstance().hasPlatformCenter();
	}

	/**
	 * 平台中心
	 */
	public static void enterPlatformCenter() {
		SuperSdkLog.d("elvano", "enterPlatformCenter");
		SuperSdkOpenApi.getInstance().enterPlatformCenter(m_data);
	}

	/**
	 * 是否有客服中心
	 */
	public static boolean hasCustomerService() {
		return SuperSdkOpenApi.getInstance().hasCustomerService();
	}

	/**
	 * 客服中心
	 */
	public static void enterCustomerService() {
		SuperSdkLog.d("elvano", "enterCustomerService");
		SuperSdkOpenApi.getInstance().enterCustomerService(m_data);
	}

	/**
	 * 是否有浮标
	 */
	public static boolean hasFloatWindow() {
		return SuperSdkOpenApi.getInstance().hasFloatWindow();
	}

	/**
	 * 显示SDK浮标
	 * 
	 * @param x
	 *            要显示的x坐标
	 * @param y
	 *            要显示的y坐标
	 */
	public static void openFloatWindow(int x, int y) {
		SuperSdkLog.d("elvano", "openFloatWindow");
		// The coordinates are passed to the SDK unchanged, along with the current role data.
		SuperSdkOpenApi.getInstance().openFloatWindow(x, y, m_data);
	}

	/**
	 * 隐藏SDK浮标
	 */
	public static void closeFloatWindow() {
		SuperSdkLog.d("elvano", "closeFloatWindow");
		SuperSdkOpenApi.getInstance().closeFloatWindow();
	}

	/**
	 * 请求游戏进入地图后调用
	 */
	public static void onEnterGame() {
		SuperSdkLog.d("elvano", "onEnterGame");
		// Like the other lifecycle hooks that take m_data, the SDK sees only the role fields that
		// setGameData has stored by the time this runs.
		SuperSdkOpenApi.getInstance().onEnterGame(m_data);
	}

	/**
	 * 角色创建
	 */
	public static void onCreatRole() {
		SuperSdkLog.d("elvano", "onCreatRole");
		SuperSdkOpenApi.getInstance().onCreatRole(m_data);
	}

	/**
	 * 请求游戏的OnPause中调用
	 */
	public static void onPause() {
		SuperSdkLog.d("elvano", "onPauseGame");
		SuperSdkOpenApi.getInstance().onPauseGame(m_data);
	}

	/**
	 * 请求游戏的OnResume中调用
	 */
	public static void onResume() {
		SuperSdkLog.d("elvano", "onResumeGame");
		SuperSdkOpenApi.getInstance().onResumeGame(m_data);
	}

	/**
	 * 玩家等级提升后调用
	 */
	public static void onLevelUp() {
		SuperSdkLog.d("elvano", "onLevelUp");
		SuperSdkOpenApi.getInstance().onLevelUp(m_data);
	}

	/**
	 * 在返回到游戏自己的界面时调用
	 */
	public static void onExitGame() {
		SuperSdkLog.d("elvano", "onExitGame");
		SuperSdkOpenApi.getInstance().onExitGame(m_data);
	}

	/**
	 * 请求游戏的OnStop中调用
	 */
	public static void onStop() {
		SuperSdkLog.d("elvano", "onStopGame");
		SuperSdkOpenApi.getInstance().onStopGame(m_data);
	}

	/**
	 * 请求游戏的OnStart中调用
	 */
	public static void onStart() {
		SuperSdkLog.d("elvano", "onStartGame");
		SuperSdkOpenApi.getInstance().onStartGame(m_data);
	}

	/**
	 * 请求游戏的OnDestroy中调用
	 */
	public static void onDestroy() {
		SuperSdkLog.d("elvano", "onDestroy");
		// Unlike most neighbouring hooks, this one and onRestart pass no GameData to the SDK.
		SuperSdkOpenApi.getInstance().onDestroy();
	}

	/**
	 * 请求游戏的OnRestart中调用
	 */
	public static void onRestart() {
		SuperSdkLog.d("elvano", "onRestartGame");
		SuperSdkOpenApi.getInstance().onRestartGame();
	}

	/**
	 * 此方法在快速接入和接入中始化完成后调用
	 */
	public static void onGameInitEnd() {
		SuperSdkLog.d("elvano", "onGameInitEnd");
		SuperSdkOpenApi.getInstance().onGameInitEnd();
	}

	/**
	 * 只用于需要游戏调用的sdk 检查版本
	 */
	public static void onGameCheckVersionBegin() {
		SuperSdkLog.d("elvano", "onGameCheckVersionBegin");
		SuperSdkOpenApi.getInstance().onGameCheckVersionBegin();
	}

	/**
	 * 检查版本结束后调用此方法
	 */
	public static void onGameCheckVersionEnd(boolean hasChecked) {
		SuperSdkLog.d("elvano", "onGameCheckVersionEnd");
		// The flag is forwarded unchanged; this wrapper does nothing else with it.
		SuperSdkOpenApi.getInstance().onGameCheckVersionEnd(hasChecked);
	}

	/**
	 * 请求在进入登陆前调用
	 */
	public static void onEnterLoginView() {
		SuperSdkLog.d("elvano", "onEnterLoginView");
		SuperSdkOpenApi.getInstance().onEnterLoginView();
	}

	/**
	 * 请求在主界面显示后调用
	 */
	public static void onOpenMainPage() {
		SuperSdkLog.d("elvano", "onOpenMainPage");
		SuperSdkOpenApi.getInstance().onOpenMainPage(m_data);
	}

	/**
	 * 请求在游戏的OnActivityResult中调用
	 * 
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		SuperSdkLog.d("elvano", "onActivityResult");
		// All three arguments are forwarded together with m_data, so the SDK can relate the result
		// to the current role.
		SuperSdkOpenApi.getInstance().onActivityResult(requestCode, resultCode,
				data, m_data);
	}

	/**
	 * 请求在游戏的onSaveInstanceState中调用
	 * 
	 */
	public static void onSaveInstanceState(Bundle outState) {
		SuperSdkLog.d("elvano", "onSaveInstanceState");
		SuperSdkOpenApi.getInstance().onSaveInstanceState(outState);
	}

	/**
	 * 请求在游戏的onConfigurationChanged中调用
	 * 
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		SuperSdkLog.d("elvano", "onConfigurationChanged");
		SuperSdkOpenApi.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * 请求在游戏的onNewIntent中调用
	 * 
	 */
	public static void onNewIntent(Intent intent) {
		SuperSdkLog.d("elvano", "onNewIntent");
		SuperSdkOpenApi.getInstance().onNewIntent(intent);
	}

	/**
	 * 游戏其他事件
	 */
	public static void onGameEvent(String gameEvent) {
		SuperSdkLog.d("elvano", "onGameEvent");
		SuperSdkOpenApi.getInstance().onGameEvent(gameEvent, m_data);
	}

	/**
	 * 退出游戏
	 */
	public static void exit() {
		SuperSdkLog.d("elvano", "exit");
		// The exit outcome reaches Unity under the "exit" tag through the object set by
		// setGameObject.
		SuperSdkOpenApi.getInstance().exit(new IExitCallBack() {

			@Override
			public void onFinished(String msg, int state_code) {
				UnityPlayer.UnitySendMessage(gameObjectName, methodName,
						YzUtils.getCallBackJson("exit", state_code,
								msg));
			}
		}, m_data);

	}

	/**
	 * 是否游客
	 * 
	 */
	public static boolean isGuest() {
		SuperSdkLog.d("elvano", "isGuest");
		return SuperSdkOpenApi.getInstance().isGuest();
	}

	/**
	 * 游客升级
	 */
	public static void upgradeGuest() {
		SuperSdkLog.d("elvano", "upgradeGuest");
		// The upgrade outcome reaches Unity under the "upgradeGuest" tag; nothing is cached here.
		SuperSdkOpenApi.getInstance().upgradeGuest(new IUpGradeGuestCallBack() {

			@Override
			public void onFinished(String msg, int state_code) {
				UnityPlayer.UnitySendMessage(gameObjectName, methodName,
						YzUtils.getCallBackJson("upgradeGuest",
								state_code, msg));
			}
		});
	}

	/**
	 * UUID
	 */
	public static String getDeviceUUID() {
		SuperSdkLog.d("elvano", "getDeviceUUID");
		return SuperSdkOpenApi.getInstance().getDeviceUUID();
	}

	/**
	 * 设置是否开启SDK日志
	 * 
	 */
	public static void isOpenLog(boolean isOpen) {
		SuperSdkLog.d("elvano", "isOpenLog");
		SuperSdkOpenApi.getInstance().isOpenLog(isOpen);
	}

	/**
	 * 设置是否开启SDK统计数据数据上报日志
	 * 
	 */
	public static void isOpenStatLog(boolean isOpen) {
		SuperSdkLog.d("elvano", "isOpenStatLog");
		SuperSdkOpenApi.getInstance().isOpenStatLog(isOpen);
	}

	/**
	 * 获取SDKServer端对应的key的value是否有设置值
	 * 
	 * @param key
	 *            需要获取的值的key
	 * @param defaultValue
	 *            如果本次获取没有对应的key对应的值时,对应的默认值
	 * @return 该key对应的value
	 */
	public static String getPlatformConfig(String key, String defaultValue) {
		SuperSdkLog.d("elvano", "getPlatformConfig");
		// The SDK resolves the key and falls back to defaultValue; this wrapper adds only a log
		// line.
		return SuperSdkOpenApi.getInstance().getPlatformConfig(key,
				defaultValue);
	}

	/**
	 * 显示指定的logo图片
	 * 
	 */
	public static void showLogo(Activity activity, String logoName) {
		SuperSdkLog.d("elvano", "showLogo");
		// The completion callback is empty, so Unity is never told when the logo finishes.
		SuperSdkOpenApi.getInstance().showLogo(activity, logoName,
				new IShowLogoCallBack() {

					@Override
					public void onFinished(String msg, int state_code) {
					}
				});
	}

	/**
	 * 显示sdk_logo.png图片
	 * 
	 */
	public static void showLogo(Activity activity) {
		SuperSdkLog.d("elvano", "showLogo");
		// Same as the two-argument overload with the file name fixed to sdk_logo.png.
		SuperSdkOpenApi.getInstance().showLogo(activity, "sdk_logo.png",
				new IShowLogoCallBack() {

					@Override
					public void onFinished(String msg, int state_code) {
					}
				});
	}

	/**
	 * 其他
	 * 
	 */
	public static void callOtherFunction(String function, String extendParams) {
		SuperSdkLog.d("elvano", "callOtherFunction");
		// The Unity message includes the function name as the SDK reports it in the callback,
		// along with the state code and message.
		SuperSdkOpenApi.getInstance().callOtherFunction(function, extendParams,
				new IOtherFunctionCallBack() {
					@Override
					public void onFinished(String function, int state_code,
							String msg) {
						UnityPlayer.UnitySendMessage(gameObjectName,
								methodName,
								YzUtils.getCallBackJson(
										"callOtherFunction",
										function, state_code, msg));

					}
				});
	}

	/**
	 * 设置是否开启SDK模块的统计数据数据上报日志,根据需要自行选择是否开启
	 * 
	 */
	public static void setOpenAdModuleLog(boolean isOpen) {
		SuperSdkLog.d("elvano", "setOpenAdModuleLog");
		SuperSdkOpenApi.getInstance().setOpenAdModuleLog(isOpen);
	}

	/**
	 * 定向统计
	 * 
	 */
	public static void initAd(Activity activity, int Orientation) {
		// The activity and orientation are not passed on; this only sends the "ad_open" event with
		// no parameters.
		YzForUnity.adEvent("ad_open", null);
	}

	/**
	 * 事件统计
	 * 
	 */
	public static void adEvent(String event, String custom_params) {
		SuperSdkLog.d("elvano", "adEvent");
		// A null custom_params skips parsing and sends null. Otherwise every top-level value is
		// stringified, so {"lv":5} becomes lv -> "5". Malformed JSON is logged and no event is
		// sent.
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (custom_params == null) {
				SuperSdkOpenApi.getInstance().adEvent(event, null);
			} else {
				JSONObject jsonObject = new JSONObject(custom_params);
				Iterator<?> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = jsonObject.get(key).toString();
					params.put(key, value);
				}

				SuperSdkOpenApi.getInstance().adEvent(event, params);
			}
		} catch (JSONException e) {
			SuperSdkLog.d("elvano", "adEvent error");
		}

	}

	/**
	 * 设置是否开启SDK兼容渠道模块的统计数据数据上报日志,根据需要自行选择是否开启
	 * 
	 */
	public static void setOpenStatModuleLog(boolean isOpen) {
		SuperSdkLog.d("elvano", "setOpenStatModuleLog");
		SuperSdkOpenApi.getInstance().setOpenStatModuleLog(isOpen);
	}

	/**
	 * 设置账户信息
	 * 
	 */
	public static void statisticsSetAccountInfo(Map<String, String> accountInfo) {
		SuperSdkLog.d("elvano", "statisticsSetAccountInfo");
		SuperSdkOpenApi.getInstance().statisticsSetAccountInfo(accountInfo);
	}

	/**
	 * 自定义事件统计
	 * 
	 */
	public static void statisticsOnCustomEvent(String event, String evetInfo) {
		// Unlike adEvent, a null evetInfo sends nothing and only logs; values are stringified the
		// same way.
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (evetInfo == null) {
				SuperSdkLog.d("elvano", "evetInfo is null");

			} else {
				JSONObject jsonObject = new JSONObject(evetInfo);
				Iterator<?> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = jsonObject.get(key).toString();
					params.put(key, value);
				}
				SuperSdkOpenApi.getInstance().statisticsOnCustomEvent(event, params);
			}
		} catch (JSONException e) {
			SuperSdkLog.d("elvano", "statisticsOnCustomEvent error");
		}

	}

	/**
	 * 加入ba统计: event:statinfo
	 * <p>
	 *
	 * @param event
	 * @param evetInfo
	 * @param extendInfo
	 *            Base64编码的JSON统计数据
	 */

	public static void statbainfo(String event, String evetInfo,
			String extendInfo) {
		SuperSdkLog.d("elvano", "start to upload bainfo");
		// extendInfo is Base64 text whose decoded form must be a JSON object; its top-level values
		// are stringified into params.
		String baInfo = StringUtil.deBase64fromString(extendInfo);
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (extendInfo == null) {
				SuperSdkLog.d("elvano", "evetInfo is null");
				return;
			} else {
				JSONObject jsonObject = new JSONObject(baInfo);
				Iterator<?> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = jsonObject.get(key).toString();
					params.put(key, value);
				}

			}
		} catch (JSONException e) {
			SuperSdkLog.d("elvano", "statbainfo error");
		}
		// Also reached after a parse failure, in which case invoke receives an empty map; only a
		// null extendInfo returns before this call.
		SuperSDK.invoke("ba", "customExtra", params);

	}

	/**
	 * 错误信息统计
	 * 
	 */
	public static void statisticsError(String error, Map<String, String> params) {
		SuperSdkLog.d("elvano", "statisticsError");
		// The error text and map go to the SDK as given; nothing is parsed or copied here.
		SuperSdkOpenApi.getInstance().statisticsError(error, params);
	}

	/**
	 * 手机信息
	 * 
	 */
	public static String getCollectionData() {
		SuperSdkLog.d("elvano", "getCollectingData");
		return SuperSdkOpenApi.getInstance().getCollectingData();
	}

	/**
	 * 语言
	 * 
	 */
	public static String getLanguage() {
		SuperSdkLog.d("elvano", "getLanguage");
		return SuperSdkOpenApi.getInstance().getLanguage();
	}

	/**
	 * 国家
	 * 
	 */
	public static String getCountry() {
		SuperSdkLog.d("elvano", "getCountry");
		return SuperSdkOpenApi.getInstance().getCountry();
	}

	/**
	 * Unlike the string overload, values keep their JSON types, such as numbers, nested JSONObject
	 * or JSONArray, instead of being stringified. A failing get prints the stack trace and skips
	 * that key.
	 */
	public static Map<String, Object> getMap(JSONObject jsonobj) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<?> keys = jsonobj.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			try {
				map.put(key, jsonobj.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return map;
	}

	/**
	 * A null or empty extra sends a null map rather than an empty one; any other text must be a
	 * JSON object, or JSONException reaches the caller.
	 */
	public static void invoke(String function, String key, String extra)
			throws JSONException {
		if (extra != null && !"".equals(extra)) {
			JSONObject jsonobj = new JSONObject(extra);
			SuperSDK.invoke(function, key, getMap(jsonobj));
		} else {
			SuperSDK.invoke(function, key, null);
		}
	}

	/**
	 * Handles extra the same way as invoke and returns the SDK's int result unchanged.
	 */
	public static int invokeInt(String function, String key, String extra)
			throws JSONException {
		if (extra != null && !"".equals(extra)) {
			JSONObject jsonobj = new JSONObject(extra);

			return SuperSDK.invokeInt(function, key, getMap(jsonobj));
		} else
			return SuperSDK.invokeInt(function, key, null);
	}

	/**
	 * Handles extra the same way as invoke and returns the SDK's boolean result.
	 */
	public static boolean invokeBool(String function, String key, String extra)
			throws JSONException {
		if (extra != null && !"".equals(extra)) {
			JSONObject jsonobj = new JSONObject(extra);

			return SuperSDK.invokeBool(function, key, getMap(jsonobj));
		} else
			return SuperSDK.invokeBool(function, key, null);
	}

	/**
	 * Handles extra the same way as invoke and returns the SDK's float result.
	 */
	public static float invokeFloat(String function, String key, String extra)
			throws JSONException {
		if (extra != null && !"".equals(extra)) {
			JSONObject jsonobj = new JSONObject(extra);

			return SuperSDK.invokeFloat(function, key, getMap(jsonobj));
		} else
			return SuperSDK.invokeFloat(function, key, null);
	}

	/**
	 * Handles extra the same way as invoke and returns the SDK's string result as given.
	 */
	public static String invokeString(String function, String key, String extra)
			throws JSONException {
		if (extra != null && !"".equals(extra)) {
			JSONObject jsonobj = new JSONObject(extra);

			return SuperSDK.invokeString(function, key, getMap(jsonobj));
		} else
			return SuperSDK.invokeString(function, key, null);
	}

}
