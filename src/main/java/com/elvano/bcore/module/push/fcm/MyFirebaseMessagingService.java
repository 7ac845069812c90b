/*
 * Receives FCM messages in a Firebase messaging service. A data payload goes at once to the game
 * through PushCallback and is reported as read using FcmImpl's static appid, appkey and user id;
 * its "action" JSON supplies the type and url. A notification payload is then shown as a system
 * notification. Tapping it opens that url for type "web", and otherwise opens the launcher
 * activity.
 */
package com.elvano.bcore.module.push.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.push.PushCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取结果 google push data(Map)  ,并发送通知
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        BCoreLog.d("From: " + remoteMessage.getFrom() + "   "
                + (remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getTitle()));
        String openUrl = "";
        String type = "";

		// Without data, type and openUrl stay "", so a notification opens the launcher activity.
		if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String jsonAction = data.get(Constant.Key.PUSH_ACTION);
            try {
                // url is read before type, so an action lacking "type" keeps the url but leaves
                // type as "", and the page is not opened.
                if (jsonAction != null ){
                    JSONObject jsonObj = new JSONObject(jsonAction);
                    openUrl = jsonObj.getString("url");
                    type = jsonObj.getString("type");
                }
            } catch (JSONException e) {
                BCoreLog.e("action is not null,but don't have openUrl");
            }

			// Runs even when the action failed to parse.
			handleNow(data);
		}

        if (remoteMessage.getNotification() != null) {
            sendNotification(type,openUrl,remoteMessage.getNotification());
        }
    }

    /**
     * 直接处理数据
     */
    private void handleNow(Map<String, String> data) {
        // Builds the same {data, msg, code} shape that FcmImpl.callbackGame sends, so the game
        // gets one format from both paths.
        JSONObject json = new JSONObject();
        try {
            String extra = data.get(Constant.Key.PUSH_EXTRA);
            json.put(Constant.Key.PUSH_DATA, FcmUtils.getPushData(extra));
            json.put(Constant.Key.MSG, "receive push");
            json.put(Constant.Key.KEY_CODE, 1);

            //callback game
            PushCallback.getInstance().pushCallback(json.toString());

            //发送消息已读
            if (!FcmUtils.isTextEmpty(FcmImpl.appid, FcmImpl.appkey)) {
                // msgid comes straight from the data and may be null. An unbound user is sent as
                // the text "null".
                FcmUtils.sendMsgReadHttp(data.get("msgid"),
                        TextUtils.isEmpty(FcmImpl.osdkUserId) ? "null" : FcmImpl.osdkUserId, FcmImpl.appid, FcmImpl.appkey);
            } else {
                // The appkey is shown only when it is empty; otherwise it is masked.
                BCoreLog.d("appid or appkey is empty:appid" + FcmImpl.appid + "   appkey:"
                        + (TextUtils.isEmpty(FcmImpl.appkey) ? FcmImpl.appkey : "***"));
            }

        } catch (Exception e) {
            // Any failure, including one from the game callback, is logged here and skips the read
            // report.
            BCoreLog.d("onMessageReceived error:" + e.getMessage());
        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String type , String openUrl, RemoteMessage.Notification notification) {


        // If open url
        Intent intent;
        // Opening the page needs both type "web" and a non-empty url. Otherwise the app's launcher
        // activity is opened, or an empty intent is used when no launcher activity is found.
        if (type.equals(Constant.Key.KEY_WEB) && !FcmUtils.isTextEmpty(openUrl)) {
            intent = FcmUtils.getOpenUrlIntent(openUrl);
        }else{
            if (FcmUtils.getLauncherActivity(this) == null) {
                intent = new Intent();
            } else {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(this, FcmUtils.getLauncherActivity(this));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }

        // FLAG_ONE_SHOT lets the tap fire this intent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Config.notificationCount, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Each notification gets a new ID, also its pending intent's request code, so earlier ones
        // are not replaced.
        notificationManager.notify(Config.notificationCount++, notificationBuilder.build());
    }

}
