/*
 * Connects Firebase Cloud Messaging to the game through a synchronized singleton whose public
 * static fields MyFirebaseMessagingService also reads. attachBaseContext reads appid and appkey
 * from the config JSON and gets the game id from the config module. init keeps the activity and
 * reads push extras from its launch intent, and onNewIntent does the same for later intents.
 * bindUser reports the last opened message as read, gets the FCM token and posts it with the user
 * and language. Push data found in an intent reaches the game through PushCallback.
 */
package com.elvano.bcore.module.push.fcm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.push.PushBase;
import com.elvano.bcore.module.push.PushCallback;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmImpl extends PushBase {

    private static FcmImpl instance;
    public static String appkey;
    public static String appid;
    public static String gameid;
    public static String osdkUserId;
    public static String lang;
    public static Activity mActivity;
    /**
     * Message id from the last intent that carried extras. It is null until one carries "msgid",
     * and it gates both callbackGame and the read report.
     */
    private Object msgId;
    private String extra;

    private FcmImpl() {
    }

    public static FcmImpl getInstance() {
        synchronized (FcmImpl.class) {
            if (instance == null) {
                instance = new FcmImpl();
            }
        }
        return instance;
    }

    @Override
    public void attachBaseContext(final Application app, final Context context, final String config) {
        super.attachBaseContext(app, context, config);
        BCoreLog.d("push attachBaseContext");
        try {
            final JSONObject json = new JSONObject(config);
            appid = json.getString("appid");
            appkey = json.getString("appkey");

            final Map<String, Object> params = new HashMap<>();
            params.put("key", "yz_game_id");

            // Looked up under the key "yz_game_id". If the config module returns null, bindUser
            // later logs an error and skips the token upload.
            gameid = (String) BCoreModuleManager.getInstance().invoke("config", "getValue", params);
            BCoreLog.d("appid:" + appid + "   gameid:" + gameid);
        } catch (final JSONException e) {
            BCoreLog.d("fcm config error:" + e.getMessage());
        }

    }

    @Override
    public void registerPush(final Map<String,Object> params) {
        super.registerPush(params);
        // Runs before lang is read. It reports only if init or onNewIntent has already stored a
        // msgId.
        callbackGame();
        if(params == null){
            BCoreLog.w("registerPush params is empty");
        }else{
            lang = (String) params.get(Constant.Key.LANG);
            if(TextUtils.isEmpty(lang)){
                BCoreLog.w("registerPush lang is empty");
            }
        }

    }

    @Override
    public void init(final Activity act, final Map<String, String> params) {
        BCoreLog.d("push init:" + act.getIntent().getExtras());
        mActivity = act;
        // Extras of the intent that launched the activity are read here, such as those from a
        // tapped local notification built by NotifyService.
        dealIntent(mActivity.getIntent());
    }

    @Override
    public void bindUser(final Map<String, Object> params) {
        BCoreLog.d("push bindUser");
        BCoreLog.d("bindUser" + params);
        // The assignment inside the condition stores osdkUserId even when it is empty. It has to
        // happen before sendMessageReadToServer, which sends it.
        if (params != null && !TextUtils.isEmpty(osdkUserId = StringUtil.toString(params.get("osdk_user_id")))) {
            sendMessageReadToServer();
            //获取google提供的token
            String token;
            try {
                // The token may be null, or the call may throw. Either case ends the binding
                // without a retry.
                token = FirebaseInstanceId.getInstance().getToken();
                if (TextUtils.isEmpty(token)) {
                    BCoreLog.e("token==null,maybe do not support google play");
                    return;
                }
            } catch (Exception e) {
                BCoreLog.e("token==null,maybe do not support google play");
                return;
            }
            BCoreLog.d("token:" + token);
            if (appid != null && appkey != null) {
                if (gameid == null) {
                    BCoreLog.e("gameid is null,please check config");
                } else {
                    FcmUtils.sendBindHttp(appkey, appid, token, osdkUserId, gameid, lang); // 发送gameid说明需要指定游戏
                }
            } else {
                BCoreLog.e("appid==null||appkey==null,appid:" + appid + "   appkey:" + (appkey == null ? null : "***"));
            }
        } else { // user不存在则不进行绑定
            BCoreLog.e("bind user failed, osdk_user_id is empty");
        }

    }


    private void sendMessageReadToServer() {
        // "-1" is the msgid that NotifyService puts on local notifications, so those are not
        // reported as read.
        if (msgId != null && !msgId.equals("-1")) {
            FcmUtils.sendMsgReadHttp(msgId.toString(), osdkUserId, appid, appkey);
        } else {
            BCoreLog.e("MessageRead  msgId=null");
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        dealIntent(intent);
        // msgId persists across intents, so an intent without extras repeats the previous push
        // data to the game.
        callbackGame();
    }

    private void dealIntent(Intent intent) {
        try {
            // msgId and extra are stored before the action is parsed. An intent without a valid
            // "action" JSON still keeps them, and the parse failure lands in the catch.
            if (intent.getExtras() != null) {
                msgId = intent.getExtras().getString("msgid");
                extra = intent.getExtras().getString(Constant.Key.PUSH_EXTRA);
                BCoreLog.d("msgId  =  " + msgId);
                String jsonAction = intent.getExtras().getString("action");
                BCoreLog.d("jsonAction:" + jsonAction);
                JSONObject jsonObj = new JSONObject(jsonAction);
                String openType = jsonObj.get("type").toString();
                String openUrl = jsonObj.get("url").toString();
                if (openType.equals(Constant.Key.KEY_WEB)) {
                    FcmUtils.openUrl(mActivity, openUrl);
                }
            }
        } catch (Exception e) {
            BCoreLog.e("init jsonException :" + e.getMessage());
        }
    }


    private void callbackGame() {
        // Sent as a {data, msg, code} JSON. With no msgId nothing is sent, even if extra was set.
        if (msgId != null) {
            JSONObject json = new JSONObject();
            BCoreLog.d("extra:" + extra);
            try {
                json.put(Constant.Key.PUSH_DATA, FcmUtils.getPushData(extra));
                json.put(Constant.Key.MSG, "receive push");
                json.put(Constant.Key.KEY_CODE, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PushCallback.getInstance().pushCallback(json.toString());
        }
    }

}
