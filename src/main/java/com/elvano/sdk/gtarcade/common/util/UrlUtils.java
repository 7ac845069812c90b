/*
 * Network helpers: httpRequest runs a GET on its own thread and passes the body text to a
 * callback, while getParams and getPayParams build the request body for regular and payment calls
 * from the game config, stored preferences and device details. Both builders read the stored
 * "sequence" counter, send it plus one and save it plus two, and both set LanguageReader's path
 * when a language directory is stored. getLanguage turns the device locale into the language code
 * that getParams sends when no directory is stored.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.callback.OnHttpRequestCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.PayConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public final class UrlUtils {
	public static void httpRequest(final String mUrl, final Map<String, String> header,
	                               final OnHttpRequestCallback callback) {
		// The callback runs on this worker thread, not the caller's, so UI work inside it must be
		// posted elsewhere.
		new Thread(new Runnable() { // 开启线程异步请求网络
			
			@Override
			public void run() {
				GtaLog.i("httpRequest:request start mUrl：" + mUrl);
				// 创建网络请求
				HttpURLConnection conn = null;
				BufferedReader reader = null;
				try {
					URL url = new URL(mUrl);
					// 获取连接对象，并未还有真正建立连接
					conn = (HttpURLConnection) url.openConnection();
					// 设置请求方法为GET
					conn.setRequestMethod("GET");
					// 设置连接超时时间
					conn.setConnectTimeout(10000);
					// 设置服务器的超时时间
					conn.setReadTimeout(10000);
					// header must not be null; a null map throws here, and through the Throwable
					// catch the callback receives an empty string.
					for (Map.Entry<String, String> entry : header.entrySet()) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
					// 获取到字节流
					InputStream in = conn.getInputStream();
					// 包装字节流为字符流
					reader = new BufferedReader(new InputStreamReader(in));
					// By this point getInputStream has succeeded; for error statuses such as 404,
					// HttpURLConnection throws IOException there instead, which ends in an empty
					// result.
					StringBuilder sb = new StringBuilder();
					String temp = null;
					// readLine drops line breaks, so a multi-line body reaches the callback as one
					// joined line.
					while ((temp = reader.readLine()) != null) {
						sb.append(temp);
					}
					GtaLog.i("httpRequest:onResult :" + sb.toString());
					callback.onResult(sb.toString());
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (IOException e) {
					e.printStackTrace();
					callback.onResult("");
				} catch (Throwable e) {
					// Every failure path reports an empty string, so callers cannot tell an empty
					// body from an error.
					callback.onResult("");
				} finally {
					// 当访问结束后关闭流
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
					GtaLog.i("httpRequest:request end");
				}
			}
		}).start();
	}
	
	public static String getPayParams(Context con, String encoding, PayConfig config, GameConfig gameConfig) {
		
		// Missing configs give an empty string instead of a body.
		if (config == null || gameConfig == null) {// 防止出现空数据
			return "";
		}
		
		RequestParams params = new RequestParams();
		// 用户统计sequence
		int sequence = PreferenceTools.getInt(con, "sequence");
		// Example: a stored 5 sends 6, and 7 is saved at the end, so the next call sends 8.
		sequence += 1;
		params.addBodyParameter("sequence", String.valueOf(sequence));
		// app_id
		params.addBodyParameter("app_id", gameConfig.getAppId());
		// sessionid
		params.addBodyParameter("sessionId", PreferenceTools.getString(con, "sessionId"));
		// ticket
		String sessionKey = PreferenceTools.getString(con, "sessionKey");
		// Tools.getSign receives params while it holds only sequence, app_id and sessionId, so
		// moving any parameter above this line changes the ticket's input.
		String ticket = Tools.getSign(params, sessionKey);
		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", ticket);

		// 设备信息
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_name", Tools.getDeviceName());
		// 角色名称
		String role_name = gameConfig.getRoleName();
		if (!TextUtils.isEmpty(role_name)) {
			params.addBodyParameter("role_name", role_name);
		}

		String timeZone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(timeZone)) {
			params.addBodyParameter("time_zone", timeZone);
		}
		// 游戏id
		String gameId = gameConfig.getGameId();
		if (!TextUtils.isEmpty(gameId)) {
			params.addBodyParameter("game_id", gameId);
		}
		
		// 等级
		int grade = gameConfig.getGrade();
		// -1 marks an unset grade; such grades, like empty strings, are left out of the body.
		if (grade != -1) {
			params.addBodyParameter("grade", String.valueOf(grade));
		}
		// vip等级
		int vip = gameConfig.getVipGrade();
		if (vip != -1) {
			params.addBodyParameter("vip_grade", String.valueOf(vip));
		}
		// 语言目录
		String languageDir = PreferenceTools.getString(con, "language_dir");
		if (!TextUtils.isEmpty(languageDir)) {
			LanguageReader.getInstance().setPath(languageDir);
			params.addBodyParameter("lang", languageDir);
		}
		// GTA 版本号
		params.addBodyParameter("gta_version_android", "3.4.1");
		// 是否是充值
		params.addBodyParameter("is_topup", "1");
		// All values in this body are added as given, without the Uri.encode step that getParams
		// applies.
		params.addBodyParameter("cps_id", Tools.getCpsId(con));
		// 配置
		if (!TextUtils.isEmpty(config.price)) {
			params.addBodyParameter("price", config.price);
		}
		if (!TextUtils.isEmpty(config.priceName)) {
			params.addBodyParameter("price_name", config.priceName);
		}
		if (!TextUtils.isEmpty(config.productDesc)) {
			params.addBodyParameter("product_desc", config.productDesc);
		}
		// 订单id
		if (!TextUtils.isEmpty(config.orderId)) {
			params.addBodyParameter("order_id", config.orderId);
		}
		// 额外参数
		if (!TextUtils.isEmpty(config.extra)) {
			params.addBodyParameter("extra", config.extra);
		}
		// 商品id
		if (!TextUtils.isEmpty(config.product_id)) {
			params.addBodyParameter("product_id", config.product_id);
		}
		// 渠道id
		String op_id = gameConfig.getChannel();
		// The payment body takes op_id from getChannel, whereas getParams uses getOpId.
		if (!TextUtils.isEmpty(op_id)) {
			params.addBodyParameter("op_id", op_id);
		}
		// 服务器名称
		String server_name = gameConfig.getServerName();
		if (!TextUtils.isEmpty(server_name)) {
			params.addBodyParameter("server_name", server_name);
		}
		String server_id = gameConfig.getServerId();
		if (!TextUtils.isEmpty(server_id)) {
			params.addBodyParameter("server_id", server_id);
		}
		String role_id = gameConfig.getRoleId();
		if (!TextUtils.isEmpty(role_id)) {
			params.addBodyParameter("role_id", role_id);
		}
		// sequence already holds the stored value plus one, so this saves the stored value plus
		// two.
		sequence = sequence + 1;
		PreferenceTools.saveInt(con, "sequence", sequence);
		// encoding is passed to RequestParams.toString to serialise the body.
		String string = params.toString(encoding);
		return string;
	}
	
	/**
	 * 拼接请求参数, 带签名
	 **/
	public static String getParams(Context con, String encoding, GameConfig config) {
		if (config == null) {
			return "";
		}
		
		RequestParams params = new RequestParams();
		// 用户统计sequence
		int sequence = PreferenceTools.getInt(con, "sequence");
		sequence += 1;
		params.addBodyParameter("sequence", String.valueOf(sequence));
		// app_id
		params.addBodyParameter("app_id", config.getAppId());
		// sessionid
		params.addBodyParameter("sessionId", PreferenceTools.getString(con, "sessionId"));
		// ticket
		String sessionKey = PreferenceTools.getString(con, "sessionKey");
		// As in getPayParams, only sequence, app_id and sessionId precede the signing call and so
		// make up its input.
		String ticket = Tools.getSign(params, sessionKey);
		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", ticket);
		// 统一编码, 统一上报
		String osString = Tools.getAndroidVerion();
		// From here on, text values go through Uri.encode before being added; op_id, version and
		// gta_version_android are added raw.
		params.addBodyParameter("os", Uri.encode(osString, "UTF-8"));
		String deviceName = Tools.getDeviceName();
		params.addBodyParameter("device_name", Uri.encode(deviceName, "UTF-8"));
		// server_name
		String serverName = config.getServerName();
		if (!TextUtils.isEmpty(serverName)) {
			params.addBodyParameter("server_name", Uri.encode(serverName, "UTF-8"));
		}
		// role_name
		String roleName = config.getRoleName();
		if (!TextUtils.isEmpty(roleName)) {
			params.addBodyParameter("role_name", Uri.encode(roleName, "UTF-8"));
		}

		String time_zone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(time_zone)) {
			params.addBodyParameter("time_zone", Uri.encode(time_zone, "UTF-8"));
		}
		// server_id
		String server_id = config.getServerId();
		if (!TextUtils.isEmpty(server_id)) {
			params.addBodyParameter("server_id", Uri.encode(server_id, "UTF-8"));
		}
		// role_id
		String role_id = config.getRoleId();
		if (!TextUtils.isEmpty(role_id)) {
			params.addBodyParameter("role_id", Uri.encode(role_id, "UTF-8"));
		}
		
		// game id
		String game_id = config.getGameId();
		if (!TextUtils.isEmpty(game_id)) {
			params.addBodyParameter("game_id", Uri.encode(game_id, "UTF-8"));
		}

		int grade = config.getGrade();
		if (grade != -1) {
			params.addBodyParameter("grade", Uri.encode(String.valueOf(grade), "UTF-8"));
		}
		// op id
		String op_id = config.getOpId();
		if (!TextUtils.isEmpty(op_id)) {
			params.addBodyParameter("op_id", op_id);
		}
		// vip
		int vip_grade = config.getVipGrade();
		if (vip_grade != -1) {
			params.addBodyParameter("vip_grade", Uri.encode(String.valueOf(vip_grade), "UTF-8"));
		}
		
		// The flags are inverted relative to the getters: a visible login option is sent as "0"
		// and a hidden one as "1".
		params.addBodyParameter("isSupportGoogle", config.isGoogleVisibility() ? "0" : "1");
		params.addBodyParameter("isSupportTwitter", config.isTwitterVisibility() ? "0" : "1");
		params.addBodyParameter("isSupportFacebook", config.isFacebokVisibility() ? "0" : "1");
		
		String languageDir = PreferenceTools.getString(con, "language_dir");
		// A stored language directory takes priority; otherwise the locale-derived code from
		// getLanguage is sent, and lang is left out when that is empty too.
		if (!TextUtils.isEmpty(languageDir)) {
			// 有语言目录时使用该语言
			LanguageReader.getInstance().setPath(languageDir);
			params.addBodyParameter("lang", Uri.encode(String.valueOf(languageDir), "UTF-8"));
		} else {
			String language = getLanguage(con);
			if (!TextUtils.isEmpty(language)) {
				params.addBodyParameter("lang", Uri.encode(language, "UTF-8"));
			}
		}
		
		params.addBodyParameter("version", "2");
		// GTA 版本号
		params.addBodyParameter("gta_version_android", "3.4.1");
		
		sequence = sequence + 1;
		PreferenceTools.saveInt(con, "sequence", sequence);
		
		String string = params.toString(encoding);
		return string;
	}
	
	public static String getLanguage(Context con) {
		Locale locale = con.getResources().getConfiguration().locale;
		// 语言
		String mLanguage = locale.getLanguage();
		if (!TextUtils.isEmpty(mLanguage)) {
			mLanguage = mLanguage.toLowerCase();
		} else {
			mLanguage = null;
		}
		// 国家
		String mCountry = locale.getCountry();
		
		if (!TextUtils.isEmpty(mCountry)) {
			mCountry = mCountry.toLowerCase();
		} else {
			mCountry = null;
		}
		GtaLog.d("DisplayName = " + locale.getDisplayName());
		// Display names are checked for Chinese words: a name with 中文 and 中国 sets the country to
		// "cn" and other Chinese names set it to "tw", and the 简体中文 and 繁體中文 checks below then
		// override either result.
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
			if (locale.getDisplayName().contains("中国")) {
				mCountry = "cn";
			} else {
				mCountry = "tw";
			}
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
			mCountry = "cn";
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
			mCountry = "tw";
		}
		
		GtaLog.d("mLanguage = " + mLanguage + " ," + "mCountry = " + mCountry);
		try {
			// Only the cn case gets a country suffix: language "zh" with country "cn" returns
			// "zh_cn", while "zh" with "tw", or "en" with "us", returns just the language; an
			// empty language gives null.
			if (!TextUtils.isEmpty(mCountry) && mCountry.equals("cn") && !TextUtils.isEmpty(mLanguage)
					&& mLanguage.contains("zh")) {
				return mLanguage + "_" + mCountry;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLanguage;
	}
	
}
