/*
 * Static helpers for the push module. They send the two signed POSTs to the push server (token
 * binding and message read), open URLs and build view intents, find the app's launcher activity,
 * convert push extras for the game, and check strings and entity fields for emptiness. Both POSTs
 * carry the same sign and only log the server's status and msg. FcmImpl,
 * MyFirebaseMessagingService, NotifyService and NotifyUtils call these helpers.
 */
package com.elvano.bcore.module.push.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmUtils {

    /**
     * post http to notification service
     *
     * @param appkey
     * @param appid
     * @param token
     * @param osdkUserId
     * @param gameid
     * @param lang
     */
    public static void sendBindHttp(String appkey, String appid, String token, String osdkUserId, String gameid, String lang) {
        // Each call makes a new BCoreHttp. The reply arrives in the listener, and nothing is
        // returned to the caller.
        BCoreHttp http = new BCoreHttp();
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put("token", token);
        httpParams.put("app_id", appid);
        httpParams.put("user_id", osdkUserId);
        httpParams.put("game_id", gameid);
        // lang is optional: when it is null, the field is left out of the request.
        if(lang != null ){
            httpParams.put(Constant.Key.LANG,lang);
        }else{
            BCoreLog.w("lang is null");
        }
        httpParams.put("sign", getSign(appid, appkey));
        httpParams.put("strategy_id","2");
        http.send(BCoreHttp.BCoreHttpMethod.POST, Config.H.SET_TOKEN, httpParams, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String jsonStr) {
                BCoreLog.d("sendToken:" + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // getInt and getString throw on a reply missing status or msg, which is logged
                    // as an error. Status 1 is logged as success and anything else as failure.
                    int status = json.getInt(Constant.Key.HTTP_STATUS);
                    String msg = json.getString(Constant.Key.MSG);
                    BCoreLog.d("sendToken callback:" + (status == 1 ? "success:" + msg : "failed:" + msg));
                } catch (JSONException e) {
                    BCoreLog.e("sendToken error:"+e.getMessage());
                }
            }
        });
    }

    /**
     * Uses the same signing and reply handling as sendBindHttp, but posts to the read endpoint.
     * osdkUserId may arrive as the text "null" from MyFirebaseMessagingService when no user is
     * bound.
     */
    public static void sendMsgReadHttp(String msgId, String osdkUserId, String appid, String appkey) {
        BCoreLog.d("msgId:" + msgId);
        BCoreHttp http = new BCoreHttp();
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put("app_id", appid);
        httpParams.put("msg_id", msgId);
        httpParams.put("user_id", osdkUserId);
        httpParams.put("strategy_id","2");
        httpParams.put("sign", getSign(appid, appkey));
        http.send(BCoreHttp.BCoreHttpMethod.POST, Config.H.MESSAGE_READ, httpParams, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String jsonStr) {
                BCoreLog.d("c:" + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int status = json.getInt(Constant.Key.HTTP_STATUS);
                    String msg = json.getString(Constant.Key.MSG);
                    BCoreLog.d("sendMsgRead callback:" + (status == 1 ? "success:" + msg : "failed:" + msg));
                } catch (JSONException e) {
                    BCoreLog.e("sendToken error:"+e.getMessage());
                }
            }
        });

    }

    /**
     * 产生的签名规则
     *
     * @param appid
     * @param appkey
     * @return
     */
    private static String getSign(String appid, String appkey) {
        // The sign depends only on appid and appkey, so every request of an app carries the same
        // value: Md5.getMD5 of appid followed by appkey.
        return Md5.getMD5(appid + appkey);
    }

    /**
     * 判断传入的字符串参数是否有空
     *
     * @param strs
     * @return
     */
    public static boolean isTextEmpty(String... strs) {
        // Returns true for a null array or when any element is null or empty, and false otherwise;
        // with no arguments it is false. Example: ("a", "") gives true, and ("a", "b") gives
        // false.
        if (strs != null) {
            for (String str : strs) {
                if (TextUtils.isEmpty(str)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 打开指定url
     * @param activity
     * @param url
     */
    public  static void openUrl(Activity activity , String url){
        // A null or empty url is only logged. Otherwise the view intent is started from the given
        // activity.
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(getOpenUrlIntent(url));
        } else {
            BCoreLog.d("no url be recevied");
        }
    }

    /**
     * The push's "extra" as the game receives it: "" when there is none, the JSON object when it
     * parses, else the text as it is.
     */
    public static Object getPushData(String extra) {
        try {
            return extra == null ? "" : new JSONObject(extra);
        } catch (JSONException e) {
            return extra;
        }
    }

    public static Intent getOpenUrlIntent(String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        return  intent;
    }

    /**
     * 拿到启动的Activity
     *
     * @param context
     */
    public static Class<?> getLauncherActivity(final Context context) {

        try {
            // Queries every MAIN/LAUNCHER activity on the device and loads by class name the first
            // one whose package is this app's. Returns null if none matches or the class fails to
            // load.
            final Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo resolveInfo = appList.get(i);
                String packageStr = resolveInfo.activityInfo.packageName;
                if (packageStr.equals(context.getPackageName())) {
                    return Class.forName(resolveInfo.activityInfo.name);
                }
            }
        } catch (Exception e) {
            BCoreLog.d("getLauncherActivity error ,e:" + e.getMessage());
        }

        return null;
    }

    /**
     * 检查参数中entity里是否有参数为空
     * @param entity
     * @return
     */
    public static boolean checkEntityIsEmpty(Object entity){
        // Returns true when no declared field is null, so true means the entity is complete.
        // Primitive fields are boxed by Field.get and so never fail, and static fields such as
        // serialVersionUID are read too. Example: a NotifyEntity from the no-argument constructor
        // has a null title, which gives false.
        try {
            Class<?> mClass = entity.getClass();
            Field[] declaredFields = mClass.getDeclaredFields();
            for (Field field:declaredFields){
                field.setAccessible(true);
                Object obj = field.get(entity);
                String fieldName = field.getName();
                // "$change" is skipped whatever its value, so it never makes the entity count as
                // incomplete.
                if(obj == null && !fieldName.equals("$change")){ // 跳过 $change 字段
                    return false;
                }
            }
            return true;

        } catch (IllegalAccessException e) {
            BCoreLog.e("Entity is error, e:"+e.getMessage());
        }
        return false;
    }


}
