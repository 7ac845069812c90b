/*
 * Sends the captcha result produced on the device to the server for a second check, then routes
 * the outcome to the caller's listener, a toast and a monitoring report. A single lazily created
 * instance holds one GtarcadeHttp client. captchaVerify builds the POST body, and its anonymous
 * callback chooses between listener success, listener failure with code -1, and a failure report.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaMonitorUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;

public final class CaptchaManager {
	private static CaptchaManager captchaManager;
	
	private CaptchaManager(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances. The instance is
	 * never reset afterwards.
	 */
	public static synchronized CaptchaManager getInstance() {
		if (captchaManager == null) {
			captchaManager = new CaptchaManager();
		}
		return captchaManager;
	}
	
	private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
	
	/**
	 * 极验验证
	 * @param context
	 * @param captchaParams 极验SDK输出参数
	 * @param listener
	 */
	public void captchaVerify(final Context context, final String captchaParams, final OnRequestListener<CaptchaResponse> listener){
		
		// Only these three fields are set here; Tools.completeRequest adds whatever else the
		// request needs before it is sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("captcha_params", captchaParams);
		params.addBodyParameter("device_id", Tools.getDeviceId(context));
		params.addBodyParameter("device_info", Tools.getDeviceInfo(context));
		Tools.completeRequest(params);
		mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST, "https://sdk.portal.example/sdk/v7/captchaValidate", params, new ProgressRequestCallback<CaptchaResponse>(context,
				Tools.getString(context, "gta_detecting")) {
			@Override
			public void onSuccess(CaptchaResponse captchaResponse) {
				super.onSuccess(captchaResponse);
				// A null body counts as failure: the listener gets -1 and the user sees the
				// data-exception toast. The method then returns before the report block below, so
				// no field of the null response is read.
				if(captchaResponse == null){
					if (listener != null) {
						listener.onFailed(-1);
					}
					ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
					GtaLog.i("极验验证码二次验证失败, 服务端返回参数response为空");
					//Monitor监控
					GtaMonitorUtils.getInstance().reportMonitor("captchaValidateFailed", "极验验证码服务器验证失败", -1, "极验验证码服务器验证失败,返回的response为空");
					return;
				}
				GtaLog.i("极验验证码二次验证, 服务端返回参数 : " + captchaResponse.toString());
				
				if(listener != null){
					// Success needs both the success flag and non-null data. A success flag with
					// null data still fails with -1.
					if(captchaResponse.isSuccess() && captchaResponse.getData() != null){
						GtaLog.i("极验验证码二次验证, 服务端返回参数 verify_token : " + captchaResponse.getData().getVerifyToken());
						listener.onSuccess(captchaResponse);
						return;
					}
					listener.onFailed(-1);
					ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
				}else{
					ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
				}
				//Monitor监控
				int status = -1;
				String desc = "极验验证码服务器验证失败,返回的response为空";
				if(!captchaResponse.isSuccess()){
					status = captchaResponse.getStatus();
					desc = captchaResponse.getDesc();
				}
				if(captchaResponse.getData() == null){
					desc = "极验验证码服务器验证失败,返回的data为空";
				}
				GtaMonitorUtils.getInstance().reportMonitor("captchaValidateFailed", "极验验证码服务器验证失败", status, desc);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				GtaLog.i("极验验证码二次验证失败, onFailure error:" + error.getMessage());
				super.onFailure(error, msg);
				if (listener != null) {
					listener.onFailed(-1);
				}
				ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
				//Monitor监控
				GtaMonitorUtils.getInstance().reportMonitor("captchaValidateFailed", "极验验证码服务器验证失败", error.getExceptionCode(), msg);
			}
		});
	}
}
