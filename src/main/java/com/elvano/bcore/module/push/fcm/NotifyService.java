/*
 * Started by the alarm that NotifyUtils schedules. It turns the NotifyEntity in the intent into a
 * local notification that opens the app's launcher activity with the entity's userInfo as the push
 * extra.
 */
package com.elvano.bcore.module.push.fcm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elvano.bcore.base.BCoreLog;

/**
 * 本地服务发送通知
 */
public class NotifyService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Any failure here, such as a missing bundle or a null intent after a sticky restart,
            // is caught and logged, and no notification is shown.
            NotifyEntity notifyEntity = (NotifyEntity) intent.getBundleExtra("bundle").getSerializable(Constant.Key.KEY_NOTIFY_ENTITY);
            if (notifyEntity != null) {

                Intent appIntent = new Intent(Intent.ACTION_MAIN);
                appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                Bundle bundle = new Bundle();
                // The msgid "-1" lets FcmImpl hand this extra to the game while skipping the read
                // report to the server.
                bundle.putString(Constant.Key.PUSH_MSG_ID,"-1");
                // Sent under "extra", which FcmImpl.dealIntent reads and hands to the game.
                bundle.putString(Constant.Key.PUSH_EXTRA,notifyEntity.getUserInfo());
                appIntent.putExtras(bundle);


                appIntent.setPackage(this.getPackageName());
                appIntent.setClass(this, FcmUtils.getLauncherActivity(this));


                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                // The entity id serves as both request code and notification id. UPDATE_CURRENT
                // puts this entity's extras into any existing pending intent with that id.
                PendingIntent contentIntent = PendingIntent.getActivity(this, notifyEntity.getId(), appIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                NotifyUtils.startNotification(this, notifyEntity.getTitle(), notifyEntity.getContent(),
                        notifyEntity.isSound(), contentIntent, notifyEntity.getId());
            }
        }catch (Exception e){
            BCoreLog.e("local service error:"+e.getMessage());
        }


        return Service.START_STICKY;
    }


}
