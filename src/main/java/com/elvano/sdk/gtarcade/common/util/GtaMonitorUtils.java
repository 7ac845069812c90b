/*
 * Builds monitoring events and sends them through AnalysisSDK as "collect_sdk_client_monitor"
 * reports. The public reportMonitor overloads turn an HTTP call (type "1") or an error description
 * (type "2") into a parameter map. The private overload then adds game, role, server, account and
 * device fields, merges everything into the SDK's monitor JSON and reports it. Nothing is sent
 * until initYZMonitorUtils has run getAnalysisVersion and found the analysis module recent enough;
 * the context stored there is also used for device info and the monitor JSON.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GtaMonitorUtils {
	
	/**
	 * Starts false, so every report made before initYZMonitorUtils, or after a failed version
	 * check, is dropped.
	 */
	private boolean isAllowReport = false;
	
	private String mDeviceInfo;
	private Context mContext;
	
	/**
	 * Holder class: the single instance is created when getInstance first touches it, and class
	 * loading makes that creation thread-safe.
	 */
	private static class InstanceImpl {
		private static final GtaMonitorUtils mInstance = new GtaMonitorUtils();
	}
	
	public static GtaMonitorUtils getInstance() {
		return InstanceImpl.mInstance;
	}
	
	public void initYZMonitorUtils(Context con) {
		mContext = con;
		getAnalysisVersion();
	}
	
	/**
	 * 日志上报
	 */
	public void reportMonitor(String url, List<NameValuePair> requestParams,
	                          List<RequestParams.HeaderItem> headers, String result, int errorCode, long startTime, long endTime) {
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("api_url", url);
		// A null body or response is sent as an empty string rather than being left out.
		param.put("api_body", requestParams == null ? "" : requestParams.toString());
		JSONObject header = new JSONObject();
		// Headers are flattened into one JSON object keyed by header name.
		if (headers != null && headers.size() > 0) {
			for (RequestParams.HeaderItem item : headers) {
				header.put(item.header.getName(), item.header.getValue());
			}
		}
		param.put("api_header", header.toString());
		param.put("api_response", result == null ? "" : result);
		param.put("status_code", errorCode);
		// abs keeps the duration positive even if the times are passed in reverse; start 1000 and
		// end 1250 give 250, as do start 1250 and end 1000.
		param.put("total_time", Math.abs(endTime - startTime));
		param.put("type", "1");
		
		this.reportMonitor("Monitor", param);
	}
	
	/**
	 * 日志上报
	 */
	public void reportMonitor(String event, String requestDesc, int errorCode, String result) {
		// The three fields are packed into one JSON string, which the two-argument overload sends
		// as error_desc.
		JSONObject extra = new JSONObject();
		try {
			extra.put("yz_desc", requestDesc);
			extra.put("yz_code", errorCode);
			extra.put("yz_error", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.reportMonitor(event, extra.toString());
	}
	
	/**
	 * 日志上报
	 */
	public void reportMonitor(String event, String errorDesc) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("error_desc", errorDesc);
		param.put("type", "2");
		this.reportMonitor(event, param);
	}
	
	private void reportMonitor(String event, Map<String, Object> params) {
		if (!isAllowReport) {
			GtaLog.d("reportMonitor 版本过低，停止上报==");
			return;
		}
		GameConfig config = SdkManager.getInstance().getConfig();
		String opid = "";
		String gameId = "";
		String roleId = "";
		String roleName = "";
		String serverId = "";
		String serverName = "";
		// Without a game config, the game, role and server fields are sent as empty strings.
		if (config != null) {
			opid = config.getOpId();
			gameId = config.getGameId();
			roleId = config.getRoleId();
			roleName = config.getRoleName();
			serverId = config.getServerId();
			serverName = config.getServerName();
		}
		
		params.put("sdk_version", AnalysisSDK.getInstance().getVersion());
		// Device info is read once and cached, and it is read again only while it is still empty.
		if (TextUtils.isEmpty(mDeviceInfo) && mContext != null) {
			mDeviceInfo = Tools.getDeviceInfo(mContext);
		}
		params.put("device_info", mDeviceInfo);
		params.put("opid", opid);
		params.put("game_id", gameId);
		// The account field is the uuid of the current account, or empty when there is none.
		params.put("account",
				SdkConfig.getInstance().getAccount() != null ? SdkConfig.getInstance().getAccount().getUuid() : "");
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("module_name", "Gta");
		params.put("extra_event_id", event);
		String mParams = getParams(params);
		GtaLog.d("Monitor extra==" + mParams);
		AnalysisSDK.getInstance().reportEvent(event, "collect_sdk_client_monitor", mParams);
	}
	
	/**
	 * Starts from the monitor JSON supplied by AnalysisSDK, or from an empty object when that
	 * string is empty, and adds params to it with putAll.
	 */
	private String getParams(Map<String, Object> params) {
		String extraJson = AnalysisSDK.getInstance().getMonitorJson(mContext);
		JSONObject extra;
		if (TextUtils.isEmpty(extraJson)) {
			extra = new JSONObject();
		} else {
			extra = JsonUtils.parseObject(extraJson);
		}
		GtaLog.d("report extra: " + extra.toString());
		if (params != null) {
			extra.putAll(params);
		}
		
		return extra.toJSONString();
	}
	
	/**
	 * 获取统计模块版本号
	 */
	public void getAnalysisVersion() {
		String version = AnalysisSDK.getInstance().getVersion();
		// The first three parts are padded to three digits each and read as one number. For
		// example, "3.1.1" becomes 3001001 and is allowed, while "3.0.10" becomes 3000010 and is
		// blocked; a missing part counts as 0, so "4.0" becomes 4000000.
		String[] split = version.split("\\.");
		StringBuilder versionName = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String s = i < split.length ? split[i] : "0";
			// A part of three or more digits gets no padding, since substring(3) is empty, so
			// "1.1.12345678" gives a 14-digit string that overflows int; the parse then throws and
			// isAllowReport keeps its previous value.
			versionName.append("000".substring(Math.min(s.length(), 3))).append(s);
		}
		GtaLog.d("目前统计模块版本 versionName = " + versionName);
		try {
			isAllowReport = !TextUtils.isEmpty(versionName)
					&& Integer.parseInt(versionName.toString()) >= 3001001;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
