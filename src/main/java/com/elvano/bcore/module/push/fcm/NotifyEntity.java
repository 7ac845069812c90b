/*
 * A serializable scheduled local notification. NotifyUtils passes it in a Bundle to the alarm that
 * starts NotifyService, which shows its title and content.
 */
package com.elvano.bcore.module.push.fcm;

import java.io.Serializable;

/**
 * 定时通知 实体类
 */
public class NotifyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Serves both as the notification id and as the PendingIntent request code, so entities
     * sharing an id replace each other.
     */
    private int id;
    private String title;
    private String content;
    private boolean isSound;
    /**
     * Forwarded to the game as the push "extra" when the notification is tapped.
     */
    private String userInfo;
    /**
     * Wall-clock time in milliseconds, used as an AlarmManager.RTC trigger.
     */
    private long fireDate;

    public NotifyEntity() {
    }

    public NotifyEntity(int id, String title, String content, boolean isSound, String userInfo, long fireDate) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isSound = isSound;
        this.userInfo = userInfo;
        this.fireDate = fireDate;
    }

    public int getId() {
        return id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSound() {
        return isSound;
    }

    public long getFireDate() {
        return fireDate;
    }

    @Override
    public String toString() {
        return "NotifyEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isSound=" + isSound +
                ", userInfo='" + userInfo + '\'' +
                ", fireDate=" + fireDate +
                '}';
    }
}
