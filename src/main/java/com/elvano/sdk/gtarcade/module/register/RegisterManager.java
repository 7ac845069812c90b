/*
 * Drives the account registration flows: opening the registration, risk-control and password
 * screens inside SdkActivity, creating a guest account, and checking whether a username exists.
 * Each screen is chosen by putting a model class name into the intent's "model" extra. Network
 * calls share one GtarcadeHttp client on a lazily created single instance and report progress to
 * analytics at numbered levels (5 start, 6 success, 7 failure). The guest flow can end in the risk
 * screen and in LoginManager.loginFailed, which feeds back into the login flow.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.callback.RetryProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtaMonitorUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public final class RegisterManager {
	private static RegisterManager registerManager;
	
	private RegisterManager(){
		
	}
	
	/**
	 * Synchronized lazy creation; the same instance and HTTP client serve every caller.
	 */
	public static synchronized RegisterManager getInstance() {
		if (registerManager == null) {
			registerManager = new RegisterManager();
		}
		return registerManager;
	}
	
	private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
	
	/**
	 * 打开注册窗口
	 * @param context
	 */
	public void register(final Context context, final String goToPage){
		// Analytics steps 5 and 5.1 are logged as soon as the screen is requested, whether or not
		// the user goes on to complete registration.
		GtaAnalysisUtils.getInstance().reportFirst("Register", "注册", "5");
		GtaAnalysisUtils.getInstance().reportSecond("GtaRegister", "Gta账号注册", "5.1");
		Intent registerIntent = new Intent(context, SdkActivity.class);
		registerIntent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RegisterModelNew");
		registerIntent.putExtra("go_to_page", goToPage);
		// NEW_TASK lets this start from a non-Activity context such as the application context,
		// where Android requires the flag.
		registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(registerIntent);
	}
	
	/**
	 * 注册触发风控
	 * @param context
	 * @param registerRiskType
	 */
	public void registerRisk(final Context context, int registerRiskType){
		Intent intent = new Intent(context,SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RiskControlModel");
		// registerGuestAccount passes the server status, 312 or 313, through this extra.
		intent.putExtra("register_risk_type", registerRiskType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 注册省心玩、游客账号
	 * @param context
	 * @param isOauthGuestLogin 是否是省心玩注册游客
	 */
	public void registerGuestAccount(final Context context, final boolean isOauthGuestLogin, final OnRequestListener<User> listener){
		GtaAnalysisUtils.getInstance().reportFirst("Register", "注册", "5");
		GtaAnalysisUtils.getInstance().reportSecond("GuestRegister", "游客账号注册", "5.2");
		GtaAnalysisUtils.getInstance().reportThird("StartGuestRegister", "开始游客账号注册", "5.2.1");
		
		RequestParams requestParams = new RequestParams();
		// Type 6 is sent for guest registration. Channel and op id are added only when they are
		// configured, so an empty value is left out rather than sent blank.
		requestParams.addBodyParameter("type", "6");
		requestParams.addBodyParameter("device_id", Tools.getDeviceId(context));
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if(!TextUtils.isEmpty(channelId))
			requestParams.addBodyParameter("channel_id", channelId);
		String opId = SdkManager.getInstance().getConfig().getOpId();
		if(!TextUtils.isEmpty(opId))
			requestParams.addBodyParameter("op_id", opId);
		requestParams.addBodyParameter("elvano_id", Tools.getElvanoId(context));
		requestParams.addBodyParameter("third_device_id", Tools.getShumeiId(context));
		requestParams.addBodyParameter("device_info", Tools.getDeviceInfo(context));	
		Tools.completeRequest(requestParams);
		
		mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST,
				"https://sdk.portal.example/sdk/v6/register", requestParams, new RetryProgressRequestCallback<RegisterResponse>(context, Tools.getString(context, "gta_registering"), Tools.isGuestLoginShowLoading(isOauthGuestLogin), HttpRequest.HttpMethod.POST, "https://sdk.portal.example/sdk/v6/register", requestParams) {
					@Override
					public void onSuccess(RegisterResponse registerResponse) {
						super.onSuccess(registerResponse);
						// A null body is reported as a failure with status -1, and it ends the
						// login flow in the oauth guest case. The listener is not called on this
						// path.
						if (registerResponse == null) {
							ToastUtils.show(context, Tools
									.getString(context, "gta_data_exception"));
							guestRegisterFailed("游客注册失败,服务端返回数据为空", -1);
							if(isOauthGuestLogin){
								LoginManager.getInstance().loginFailed("注册失败,游客注册接口返回为空");
							}
							return;
						}
						if(registerResponse.getUser() != null){
							GtaLog.d("registerGuest:" + registerResponse.getUser().getUsername() + "|desc:" + registerResponse.getDesc());
						}
						// On success the listener receives getUser(). That value may be null,
						// because it is only null-checked for the log line above.
						if (registerResponse.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(registerResponse.getUser());
							}
							GtaAnalysisUtils.getInstance().reportFirst("RegistrationSuccess", "注册成功", "6");
							GtaAnalysisUtils.getInstance().reportSecond("GuestRegisterSuccess", "游客账号注册成功", "6.2");
							GtaAnalysisUtils.getInstance().reportThird("GuestLoginSuccess", "完成游客账号注册", "6.2.1");
						} else {
							// Every non-success status is reported before the branching below, so
							// monitoring sees 312 and 313 as well as all other codes.
							guestRegisterFailed("注册游客账号被风控，注册失败,游客注册接口返回 status = " + registerResponse.getStatus() + " msg = " + registerResponse.getDesc(), registerResponse.getStatus());
							// Statuses 312 and 313 open the risk screen. Login is then failed for
							// 312 in every case, and for 313 only in the oauth guest case.
							if(registerResponse.getStatus() == 312 || registerResponse.getStatus() == 313 ){
								registerRisk(context,registerResponse.getStatus());
								
								if(registerResponse.getStatus() == 312 || isOauthGuestLogin){
									LoginManager.getInstance().loginFailed("注册游客账号被风控，注册失败,游客注册接口返回 status = " + registerResponse.getStatus());
								}
								
								// For 312 raised from within SdkActivity, both static exit flags
								// are set to 1 and the activity is closed; other contexts are left
								// open.
								if(registerResponse.getStatus() == 312 && context instanceof SdkActivity){
									GtaLog.d("response.getStatus() == 312");
									Constants.LOGIN_MODEL_EXIT = 1;
									Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
									((SdkActivity)context).finish();
								}
							} else {
								// For any other status, the server's description is shown as a
								// toast.
								if(isOauthGuestLogin){
									LoginManager.getInstance().loginFailed("注册失败,游客注册接口返回 status = " + registerResponse.getStatus());
								}
								ToastUtils.show(context, registerResponse.getDesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						GtaLog.e("registerGuest onFailure error:" + error.getMessage());
						super.onFailure(error, msg);
					}

					@Override
					public void onFailure2(HttpException error, String msg) {
						// The listener gets -1, and the failure is reported with the exception
						// code and message.
						GtaLog.e("registerGuest onFailure2 error:" + error.getMessage());
						super.onFailure2(error, msg);
						if (listener != null) {
							listener.onFailed(-1);
						}
						guestRegisterFailed(msg, error.getExceptionCode());
					}
				});
	}
	
	/**
	 * Reports the failure at analytics levels 7, 7.2 and 7.2.1, with desc attached to the last
	 * one, plus a monitor event carrying status. It does not notify any listener or the login
	 * flow.
	 */
	private void guestRegisterFailed(String desc, int status){
		GtaAnalysisUtils.getInstance().reportFirst("RegistrationFailed", "注册失败", "7");
		GtaAnalysisUtils.getInstance().reportSecond("GuestRegisterFailed", "游客账号注册失败", "7.2");
		GtaAnalysisUtils.getInstance().reportThird("GuestRegisterFailedDetail", "游客账号注册失败详情", "7.2.1" ,desc);
		GtaMonitorUtils.getInstance().reportMonitor("guestRegisterFailed", "游客账号注册失败", status, desc);
	}
	
	/**
	 * 检测账号是否存在
	 * @param context
	 * @param username
	 * @param listener
	 */
	public void checkAccount(final Context context, final String username, final OnRequestListener<AccountStatus> listener) {
		// Shows the loading view by default.
		checkAccount(context, username, true, listener);
	}
	
	/**
	 * 检测账号是否存在
	 * @param context
	 * @param username
	 * @param shouldShowLoading 是否显示loading
	 * @param listener
	 */
	public void checkAccount(final Context context, final String username, boolean shouldShowLoading, final OnRequestListener<AccountStatus> listener) {
		RequestParams requestParams = new RequestParams();
		// Only the username goes into the body before completeRequest adds the remaining fields.
		requestParams.addBodyParameter("username", username);	
		Tools.completeRequest(requestParams);
		
		mHttpUtils.sendRequest(HttpRequest.HttpMethod.POST,
				"https://sdk.portal.example/sdk/v4/checkAccount", requestParams, new ProgressRequestCallback<CheckAccountResponse>(
						context, Tools.getString(context, "gta_detecting"), Boolean.valueOf(shouldShowLoading)) {
					@Override
					public void onSuccess(CheckAccountResponse response) {
						super.onSuccess(response);
						// A null response shows a toast and is logged as a register failure with
						// status -1. The listener is not called.
						if (response == null) {
							ToastUtils.show(context, Tools
									.getString(context, "gta_data_exception"));
							
							GtaAnalysisUtils.getInstance().reportRegister(context, "到达检测账号是否存在失败页", "gta", "registerfail",
									"2", "-1", "检测账号是否存在失败,服务端返回数据为空");
							return;
						}
						// The listener is called only here. A server failure shows its description
						// and is reported as a login failure with the server status. No onFailure
						// is overridden, so transport errors get only ProgressRequestCallback's
						// own handling and never reach the listener.
						if(response.isSuccess()){
							AccountStatus accountStatus = response.getAccountStatus();
							if (listener != null) {
								listener.onSuccess(accountStatus);
							}
						}else{
							ToastUtils.show(context, response.getDesc());
							GtaAnalysisUtils.getInstance().reportLogin(context, "到达检测账号是否存在失败页", "gta", "loginfail",
									"2", String.valueOf(response.getStatus()), response.getDesc());
						}
					}
				});
	}
	
	/**
	 * 新密码设置
	 * @param context
	 * @param mobile
	 * @param mobileCode
	 */
	public void newPasswordSettings(final Context context, final String mobile, final String mobileCode) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
		intent.putExtra("mobile", mobile);
		intent.putExtra("mobile_code_key", mobileCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// When the caller is an Activity, it is finished so that it closes once the password
		// screen is launched.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
