/*
 * Wraps the DMM OLG ID SDK for third-party login. init configures the SDK from GameConfig, and a
 * configure callback sets a success flag. login, publishSession, isLoggedIn and logout all check
 * that flag before they touch the SDK. login opens the SDK's login screen, and the host must pass
 * the result on to onActivityResult. publishSession issues an internal session; when that succeeds
 * it fetches the OLG ID and turns it into a DmmUser for the caller's callback. The Context and
 * callback come from the latest login or publishSession call and live in shared fields, so each
 * asynchronous result reports to whichever caller registered last.
 */
package com.elvano.sdk.gtarcade.common.oauth.dmm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dmm.android.sdk.olgid.DmmConfigureCallback;
import com.dmm.android.sdk.olgid.DmmGetOlgIdCallback;
import com.dmm.android.sdk.olgid.DmmGetOlgIdProgress;
import com.dmm.android.sdk.olgid.DmmOlgId;
import com.dmm.android.sdk.olgid.DmmOlgIdAccessTokenCallback;
import com.dmm.android.sdk.olgid.DmmOlgIdResult;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One instance holds the callback, the Context and the init flag shared by every login path, so
 * the order of calls across the app matters: init first, then login or publishSession.
 */
public class DmmManager {

    /**
     * Created on first use and never cleared, so state from an earlier login stays until the next
     * call overwrites it.
     */
    private static DmmManager sDmmManager;
    /**
     * Replaced on every login and publishSession call, so an SDK result that arrives late goes to
     * the newest caller's callback. Stays null until one of those calls runs, and each reporting
     * site checks for null.
     */
    private LoginThirdCallback mCallback;
    /**
     * Used to look up string resources, and cast to Activity for the SDK's login and
     * registerProfile, so callers must pass an Activity for those paths.
     */
    private Context mActivity;

    // DMM SDK是否初始化成功
    private boolean initDmmSuccess = false;

    /**
     * Synchronized so two threads racing on the first call cannot create two instances with
     * separate flags.
     */
    public static final synchronized DmmManager getInstance() {
        if (sDmmManager == null)
            sDmmManager = new DmmManager();
        return sDmmManager;
    }

    // 初始化dmm登录SDK
    public void init(Context context) {
        GameConfig config = SdkManager.getInstance().getConfig();
        // Cleared before the checks, so a repeated init that is skipped or later fails leaves the
        // flag false instead of keeping an older success.
        initDmmSuccess = false;
        // 检测是否显示DMM登录，以及DMM的APPid是否配置
        if (!Tools.isShowDmmLogin() || config == null || TextUtils.isEmpty(config.getDmmAppId())) {
            GtaLog.debugLog("DmmManager init configure，Configure Failure.");
            return;
        }

        GtaLog.debugLog("DmmManager call initializeSDK and configure");
        DmmOlgId.initializeSDK(context,
                config.getDmmAppId(),
                config.getDmmConsumerKey(),
                config.getDmmConsumerSecret(),
                config.getDmmAuthenticationClientId(),
                config.getDmmAuthenticationClientSecret(),
                config.getDmmAuthenticationSecretKey(),
                config.getDmmRedirectURL() + "://auth",
                "1000",
                "1000",
                "true",
                "true",
                null,
                null,
                null);

        // configure completes asynchronously and only its onSuccess sets the flag, so a login made
        // before that callback arrives fails with gta_data_exception.
        DmmOlgId.getInstance().configure(new DmmConfigureCallback() {
            // DMM登录SDK初始化成功
            @Override
            public void onSuccess(DmmOlgId olgId, DmmOlgIdResult result) {
                initDmmSuccess = true;
                GtaLog.debugLog("DmmManager init configure，Configure Success.");
            }

            // DMM登录SDK初始化失败
            @Override
            public void onFailure(DmmOlgId olgId, DmmGetOlgIdProgress progress, DmmOlgIdResult result) {
                initDmmSuccess = false;
                GtaLog.debugLog("DmmManager init configure，Configure Failure.");
            }

            // DMM登录SDK初始化时用户取消等操作
            @Override
            public void onCancel(DmmOlgId olgId) {
                initDmmSuccess = false;
                GtaLog.debugLog("DmmManager init configure，Configure Cancel.");
            }
        });
    }

    /**
     * Stores the context and callback first, so even the fast-fail branch can report through them
     * and any later onActivityResult reaches this caller.
     */
    public void login(Context context, LoginThirdCallback callback) {
        mActivity = context;
        mCallback = callback;
        GtaLog.debugLog("是否需要DMM登录 = " + Tools.isShowDmmLogin() + " ,是否初始化dmm成功 = " + getIsInitDmmSuccess());
        // Same guard as publishSession, isLoggedIn and logout: DMM login must be enabled and
        // configure must have succeeded.
        if (!Tools.isShowDmmLogin() || !getIsInitDmmSuccess()) {
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
            } else {
                GtaLog.debugLog("DmmManager login 失败，callback为空");
            }
            return;
        }

        // A false here starts no login screen, so the callback gets the failure at once.
        boolean isSuccess = DmmOlgId.getInstance().login((Activity) mActivity);
        GtaLog.debugLog("DmmManager call login isSuccess = " + isSuccess);
        if (!isSuccess && mCallback != null) {
            mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
        }
    }

    /**
     * Starts the asynchronous chain: publish internal session, then getOlgId, then the callback.
     * Exactly one path in the chain reports success.
     */
    public void publishSession(Context context, LoginThirdCallback callback) {
        mActivity = context;
        mCallback = callback;
        // Fails at once with gta_data_exception when DMM is off or not configured, without calling
        // the SDK.
        if (!Tools.isShowDmmLogin() || !getIsInitDmmSuccess()) {
            if (mCallback != null) {
                mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
            } else {
                GtaLog.debugLog("DmmManager login 失败，callback为空");
            }
            return;
        }

        // A single listener receives every outcome of publishInternalSession. Only a
        // PUBLISH_INT_SESSION success moves the login forward.
        DmmOlgIdAccessTokenCallback onSessionListener = new DmmOlgIdAccessTokenCallback() {

            @Override
            public void onApiFailure(DmmOlgId olgId,
                                     DmmOlgIdAccessTokenCallback.Kind kind,
                                     String errorId,
                                     String errorMessage) {
                final String description;

                // LinkedHashMap keeps insertion order, so the log text always lists kind, error id
                // and message in that order.
                Map<String, String> keyAndValueMap = new LinkedHashMap<>();
                keyAndValueMap.put( "访问令牌方法错误方法种类" , kind.name() );
                keyAndValueMap.put( "Error ID"               , errorId     );
                keyAndValueMap.put( "Error Message"          , errorMessage);

                {
                    final StringBuilder descriptionBuilder = new StringBuilder();
                    for (final String key : keyAndValueMap.keySet()) {
                        final String value = keyAndValueMap.get(key);
                        descriptionBuilder.append(key);
                        descriptionBuilder.append(" : ");
                        descriptionBuilder.append(value);
                        descriptionBuilder.append('\n');
                    }
                    description = descriptionBuilder.toString();
                }
                // The caller only gets the generic gta_login_failed string; the API error details
                // go to the debug log alone.
                if (mCallback != null) {
                    mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
                } else {
                    GtaLog.debugLog("DmmManager login 失败，callback为空");
                }
                GtaLog.debugLog("DmmManager publishInternalSession onApiFailure = " + description);
            }

            @Override
            public void onFailure(DmmOlgId olgId,
                                  DmmOlgIdAccessTokenCallback.Kind kind,
                                  DmmOlgIdAccessTokenCallback.ErrorKind errorKind) {
                final String description;

                // Stays as the default prefix for any errorKind not listed below. For example, a
                // kind K with ACCESS_TOKEN_EXPIRED gives "K ,访问令牌已过期：ACCESS_TOKEN_EXPIRED".
                String error = "未知错误：";
                switch (errorKind) {
                    case REQUIRE_LOGIN:
                        error = " ,未登录：";
                        break;
                    case NO_NEED_UPDATE:
                        error = " ,无需访问令牌刷新：";
                        break;
                    case ACCESS_TOKEN_EXPIRED:
                        error = " ,访问令牌已过期：";
                        break;
                }

                description = kind.name() + error + errorKind.name();
                if (mCallback != null) {
                    mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
                } else {
                    GtaLog.debugLog("DmmManager login 失败，callback为空");
                }
                GtaLog.debugLog("DmmManager publishInternalSession onFailure = " + description);
            }

            @Override
            public void onSuccess(DmmOlgId olgId, Kind kind) {
                final String description;
                // UPDATE_ACCESS_TOKEN and EXTEND_ACCESS_TOKEN only log and never call the
                // callback. The default case reports a failure.
                switch (kind) {
                    case PUBLISH_INT_SESSION:
                        description = "Int会话发行完成";
                        GtaLog.debugLog("DmmManager call getOlgId");
                        // The second step of the chain: the OLG ID is fetched and checked through
                        // the server callback URL given as the last argument. The result comes to
                        // one of the three methods below.
                        DmmOlgId.getInstance().getOlgId(new DmmGetOlgIdCallback() {
                            @Override
                            public void onFailure(DmmOlgId olgId, DmmGetOlgIdProgress progress, DmmOlgIdResult result) {
                                if (mCallback != null) {
                                    mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
                                } else {
                                    GtaLog.debugLog("DmmManager login 失败，callback为空");
                                }

                                // Values are Object because the callback response body below is
                                // stored as the raw object, and String.valueOf turns it into text
                                // when the log is built.
                                final Map<String, Object> keyAndValueMap = new LinkedHashMap<>();
                                keyAndValueMap.put("getOlgId 发生错误", progress.name());
                                keyAndValueMap.put("Error 类型"      , result.getErrorKind().name());

                                // 可以根据错误内容做其他处理。
                                // 作为例子，在此显示错误信息
                                switch (result.getErrorKind()) {
                                    // This case has no break, so an HTTP status error also runs
                                    // the NetworkError/Unknown block and adds a stack trace after
                                    // the status code.
                                    case HttpStatusError:
                                        keyAndValueMap.put("Http Status Code", Integer.toString(result.getErrorCode()));

                                    case NetworkError:
                                    case Unknown:
                                        final Throwable cause       = result.getCause(); // 获取发生错误的Throwable信息。
                                        final StringWriter stringWriter  = new StringWriter( );
                                        final PrintWriter  printWriter   = new PrintWriter ( stringWriter );
                                        cause.printStackTrace(printWriter);
                                        printWriter.flush( );
                                        final String throwableString = stringWriter.toString( );
                                        keyAndValueMap.put("Throwable description", throwableString);
                                        cause.printStackTrace( );

                                        break;

                                    // The callback already got gta_login_failed above. The profile
                                    // screen's result comes back through onActivityResult under
                                    // request code 374016, and that path only logs.
                                    case CheckUserError: {
                                        final int errorCode = result.getErrorCode();
                                        keyAndValueMap.put("检查用户错误 Code", Integer.toString(errorCode));

                                        // 错误码为2000时，调用registerProfile，让用户输入个人资料。
                                        if (errorCode == 2000) {
                                            boolean isSuccess = DmmOlgId.getInstance().registerProfile((Activity) mActivity);
                                            GtaLog.debugLog("DmmManager registerProfile isSuccess = " + isSuccess);

                                        }
                                        break;
                                    }
                                    // Records the HTTP status and body the server callback
                                    // returned when it judged the OLG ID invalid.
                                    case OlgIdValidityError: {
                                        // 服务器方面OLGID的有效性验证为无效时、取得回调的错误信息。
                                        final int    callbackStatusCode   = result.getCallbackStatusCode  ( );
                                        final Object callbackResponseBody = result.getCallbackResponseBody( );

                                        keyAndValueMap.put( "Callback Http Status Code", Integer.toString(callbackStatusCode) );
                                        keyAndValueMap.put( "Callback Response Body"   , callbackResponseBody   );

                                        break;
                                    }
                                }

                                // Each map entry becomes one "key : value" line, giving a
                                // multi-line block for the debug log.
                                final StringBuilder descriptionBuilder = new StringBuilder();
                                for (final String key : keyAndValueMap.keySet()) {
                                    final String value = String.valueOf(keyAndValueMap.get(key));
                                    descriptionBuilder.append(key);
                                    descriptionBuilder.append(" : ");
                                    descriptionBuilder.append(value);
                                    descriptionBuilder.append('\n');
                                }
                                GtaLog.debugLog("DmmManager getOlgId onFailure = " + descriptionBuilder.toString());
                            }

                            @Override
                            public void onSuccess(DmmOlgId olgId, DmmOlgIdResult result) {
                                // Everything up to and including mCallback.onSuccess is inside the
                                // try, so an exception thrown by the caller's own onSuccess is
                                // also reported as a gta_data_exception failure.
                                try {
                                    DmmUser user = new DmmUser();
                                    // The display name is the OLG ID with a "dmm" prefix; an id of
                                    // "123" shows as "dmm123", and the raw id is the user id.
                                    user.setShowName("dmm" + result.getOlgId());
                                    user.setUserId(result.getOlgId());
                                    // The body must be JSON with a "data" member whose text is
                                    // itself a JSON object holding "token". Only that token is
                                    // repackaged as {"token": ...}. A missing key or bad JSON
                                    // throws into the catch below.
                                    if (result.getCallbackResponseBody() != null) {
                                        org.json.JSONObject body = new org.json.JSONObject(
                                                String.valueOf(result.getCallbackResponseBody()));
                                        org.json.JSONObject data = new org.json.JSONObject(body.getString("data"));
                                        org.json.JSONObject userData = new org.json.JSONObject();
                                        userData.put("token", data.getString("token"));
                                        user.setToken(userData.toString());
                                    } else {
                                        // With no callback body the user still succeeds, with a
                                        // token of {"token":""}, so consumers always receive a
                                        // JSON object that has a token key.
                                        org.json.JSONObject extPropJson = new org.json.JSONObject();
                                        extPropJson.put("token", "");
                                        user.setToken(extPropJson.toString());
                                    }
                                    if (mCallback != null) {
                                        mCallback.onSuccess(user);
                                    } else {
                                        GtaLog.debugLog("DmmManager login 失败，callback为空");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mCallback != null) {
                                        mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
                                    } else {
                                        GtaLog.debugLog("DmmManager login 失败，callback为空");
                                    }
                                }

                                // 回调响应中含有token，不写入日志
                                final Map<String, String> keyAndValueMap = new LinkedHashMap<>();
                                // Only the OLG ID and the callback status code are logged here;
                                // the response body is left out.
                                keyAndValueMap.put( "getOlgId success", ""                        );
                                keyAndValueMap.put( "OLGID"           , result.getOlgId()         );
                                keyAndValueMap.put( "Callback status code", Integer.toString(result.getCallbackStatusCode()));

                                final StringBuilder descriptionBuilder = new StringBuilder();
                                for (final String key : keyAndValueMap.keySet()) {
                                    final String value = String.valueOf(keyAndValueMap.get(key));
                                    descriptionBuilder.append(key);
                                    descriptionBuilder.append(" : ");
                                    descriptionBuilder.append(value);
                                    descriptionBuilder.append('\n');
                                }
                                GtaLog.debugLog("DmmManager getOlgId onSuccess = " + descriptionBuilder.toString());
                                // SDK认证的证书取得成功。
                                // 通过传递OLGID到服务器的回调地址、验证OLGID是否有效。
                            }

                            // A cancel after the OLG ID was issued counts as a data failure for
                            // the caller.
                            @Override
                            public void onCancel(DmmOlgId olgId) {
                                // OLGID已被发行、但是对服务器端的认证声明已被取消

                                if (mCallback != null) {
                                    mCallback.onFilure(Tools.getString(mActivity, "gta_data_exception"));
                                } else {
                                    GtaLog.debugLog("DmmManager login 失败，callback为空");
                                }
                            }
                        }, "https://sdk.publisher.example/sdk/dmm/callback");

                        break;

                    // Ends the chain with a log line only; a caller waiting on this listener gets
                    // no callback for this kind.
                    case UPDATE_ACCESS_TOKEN:
                        description = "访问令牌更新成功";
                        break;

                    case EXTEND_ACCESS_TOKEN:
                        description = "Access Token期限延长成功";
                        break;

                    // An unexpected kind is treated as a failed login so the caller is not left
                    // waiting.
                    default:
                        description = "未知状态";
                        if (mCallback != null) {
                            mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
                        } else {
                            GtaLog.debugLog("DmmManager login 失败，callback为空");
                        }
                }

                GtaLog.debugLog("DmmManager publishInternalSession onSuccess = " + description);
            }
        };

        // Returns before any listener method runs. Every result, success or failure, arrives later
        // through the listener.
        DmmOlgId.getInstance().publishInternalSession(onSessionListener);
        GtaLog.debugLog("DmmManager 发行INT session");
    }

    /**
     * The host Activity must forward its results here. The guard at the top only logs and does not
     * return, so the results are processed either way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!Tools.isShowDmmLogin() || !getIsInitDmmSuccess()) {
            GtaLog.debugLog("DmmManager onActivityResult 不需要DMM登录或者初始化dmm未成功");
        }

        try {
            if (requestCode == 374016) { // 注册个人资料的请求码
                // A profile registration result is only logged on RESULT_OK. No other result code
                // triggers any action, and the callback is never called from this branch.
                switch (resultCode) {
                    case Activity.RESULT_OK:

                        GtaLog.debugLog("个人资料注册成功");
                        break;

                    default:
                }
            } else if (requestCode == 975914) { // DMM OLG ID登录的请求码
                // Any login result other than RESULT_OK, including a cancel, reports
                // gta_login_failed to the caller exactly once before the switch below builds the
                // log text. RESULT_OK calls nothing here.
                if (resultCode != Activity.RESULT_OK){
                    if (mCallback != null) {
                        mCallback.onFilure(Tools.getString(mActivity, "gta_login_failed"));
                    } else {
                        GtaLog.debugLog("DmmManager login 失败，callback为空");
                    }
                }

                // The switch only builds text for the debug log; none of its cases touch the
                // callback.
                String description = "";
                switch (resultCode) {
                    // Login
                    case Activity.RESULT_OK:
                        description = "登录DMM成功";
                        break;

                    // Login
                    case Activity.RESULT_CANCELED:
                        description = "登录取消(因在用于登录的Activity中按到返回键，或点击取消键等而终止Activity时返回)";

                        break;

                    // Login
                    case 238499:
                        // Each extra that is present extends the message. With no Intent the text
                        // stays as the bare prefix.
                        description = "登录DMM失败 : ";
                        if (data != null) {
                            final Bundle resultBundle = data.getExtras();
                            // The error code is read with an empty-string default, and it replaces
                            // the prefix text rather than appending to it.
                            if (resultBundle.containsKey("error_code"))
                                description = "登录DMM失败 : " + " ,Error Code = "
                                        + resultBundle.getString("error_code", "");
                            if (resultBundle.containsKey("error_message"))
                                description += " ,Error description = " + resultBundle.getString("error_message");
                            if (resultBundle.containsKey("failing_url"))
                                description += " ,Failing URL = " + resultBundle.getString("failing_url");
                        }
                        break;

                    // Register user profile
                    case 570534:
                        // Each key that is present in the result extras adds one segment, so
                        // several failure causes can appear in one line.
                        description = "DMM登记用户的个人简介失败 : ";
                        if (data != null) {
                            final Bundle resultBundle = data.getExtras();
                            if (resultBundle.containsKey("http_status"))
                                description += " ,HTTP status 错误状态码 = " + resultBundle.getInt("http_status");
                            if (resultBundle.containsKey("already_register"))
                                description += " ,配置文件注册错误";
                            if (resultBundle.containsKey("network")) {
                                // The network extra holds a serialized Throwable; its stack trace
                                // is printed into a string so the whole trace goes into the log
                                // text.
                                final Throwable   throwable     = (Throwable) resultBundle.getSerializable("network");
                                final StringWriter stringWriter  = new StringWriter( );
                                final PrintWriter  printWriter   = new PrintWriter ( stringWriter );
                                throwable.printStackTrace(printWriter);
                                final String throwableString = stringWriter.toString( );
                                description += " ,网络错误 Throwable 描述 = " + throwableString;
                            }
                            if (resultBundle.containsKey("user_check"))
                                description += " ,用户检查错误 = " + resultBundle.getInt("user_check");
                            if (resultBundle.containsKey("fatal_error")) {
                                final Throwable   throwable     = (Throwable) resultBundle.getSerializable("fatal_error");
                                final StringWriter stringWriter  = new StringWriter( );
                                final PrintWriter  printWriter   = new PrintWriter ( stringWriter );
                                throwable.printStackTrace(printWriter);
                                final String throwableString = stringWriter.toString( );
                                description += " ,致命解析错误 Throwable 描述 = " + throwableString;
                            }
                            // For this key only its presence is checked; its value is never read.
                            if (resultBundle.containsKey("unknown"))
                                description += " ,DMM未知错误(发生了无法探知的错误时设置。无需确认值，请仅确认该秘钥是否存在)";
                        }
                        break;

                    default:
                        // Result codes not listed above are logged with their number so unexpected
                        // SDK outcomes can still be traced.
                        description = "未知错误 : resultCode = " + resultCode;
                        break;
                }
                GtaLog.debugLog(description);

            }
        } catch (Exception e) {
            // Any exception while reading the extras, for example a null extras Bundle, is only
            // logged. The caller is not notified from here.
            GtaLog.debugLog("DmmManager login error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 判断用户是否登录的方法。
     *
     * @return- true: 登录中；- false: 未登录；
     */
    public boolean isLoggedIn() {
        // Reports false without asking the SDK whenever DMM is off or configure has not succeeded,
        // so a DMM session from an earlier run counts as logged out in that state.
        if (!Tools.isShowDmmLogin() || !getIsInitDmmSuccess()) {
            return false;
        }
        return DmmOlgId.getInstance().isLoggedIn();
    }

    /**
     * 取消登录的方法。
     */
    public void logout() {
        GtaLog.debugLog("是否需要DMM登录 = " + Tools.isShowDmmLogin() + " ,是否初始化dmm成功 = " + getIsInitDmmSuccess());
        // Logging out does nothing when DMM is off or not configured, so calling it in any state
        // is harmless.
        if (!Tools.isShowDmmLogin() || !getIsInitDmmSuccess()) {
            return;
        }

        DmmOlgId.getInstance().logout();
        GtaLog.debugLog("DmmManager 注销");
    }

    /**
     * Reflects the latest configure outcome. It is false until configure's onSuccess runs and
     * again after any later failed or skipped init.
     */
    public boolean getIsInitDmmSuccess() {
        return initDmmSuccess;
    }
}
