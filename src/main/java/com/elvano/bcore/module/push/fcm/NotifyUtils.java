package com.elvano.bcore.module.push.fcm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.elvano.bcore.base.BCoreLog;

public class NotifyUtils {

    /**
     * 准备发送通知
     *
     * @param context
     * @param notifyEntity
     */
    public static void orderNotification(Context context, NotifyEntity notifyEntity) {
        // The check returns false when any field is null, and the alarm is then not set.
        if (!FcmUtils.checkEntityIsEmpty(notifyEntity)) {
            BCoreLog.e("NotifyEntity has field is empty,NotifyEntity:"+notifyEntity.toString());
        }else {
            registerAlarm(context, notifyEntity);
        }

    }

    /**
     * 执行通知
     *
     * @param context
     * @param notifyEntity 通知实体
     */
    private static void registerAlarm(Context context, NotifyEntity notifyEntity) {

        Intent pingIntent = new Intent();
        pingIntent.setClass(context, NotifyService.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.Key.KEY_NOTIFY_ENTITY, notifyEntity);
        pingIntent.putExtra("bundle", bundle);

        // The notification id is the request code, so each id keeps its own alarm, and a new
        // alarm for the same id replaces the pending one with the new entity.
        PendingIntent pintent = PendingIntent.getService(context.getApplicationContext(), notifyEntity.getId(), pingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // RTC does not wake the device. The alarm fires at fireDate or on the next wake after it.
        alarm.setExact(AlarmManager.RTC, notifyEntity.getFireDate(), pintent); //设置精确通知

    }

    /**
     * 开始发送通知
     * @param context
     * @param title
     * @param content
     * @param isSound
     * @param pendingIntent
     * @param id
     */
    public static void startNotification(Context context, String title, String content,
                                         boolean isSound, PendingIntent pendingIntent, int id) {


        // Sound is added only when isSound is set. Reusing an id replaces the visible
        // notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent);


        if (isSound) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSoundUri);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
    }


}
