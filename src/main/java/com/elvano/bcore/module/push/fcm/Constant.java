/*
 * Key strings shared by the push code, used in intents, FCM data and server replies, plus language
 * codes for the lang value sent at bind time.
 */
package com.elvano.bcore.module.push.fcm;

public class Constant {

    public static class Key {

        /**
         * FcmUtils reads this from server replies and treats 1 as success.
         */
        public static final String HTTP_STATUS = "status";
        public static final String MSG = "msg";
        public static final String LANG = "lang";
        public static final String KEY_CODE = "code";
        /**
         * Bundle key under which NotifyUtils stores the serialized NotifyEntity and NotifyService
         * reads it back.
         */
        public static final String KEY_NOTIFY_ENTITY = "notifyEntity"; //定时通知
        public static final String KEY_WEB = "web"; //打开网页
        public static final String OSDK_USER_ID = "osdk_user_id"; //用户id

        // string key
        public static final String PUSH_DATA = "data";
        public static final String PUSH_EXTRA = "extra";
        /**
         * Same text as the literal "msgid" read by FcmImpl and MyFirebaseMessagingService;
         * NotifyService sets it to "-1" for local notifications.
         */
        public static final String PUSH_MSG_ID = "msgid";


        /**
         * Holds a JSON string whose "type" and "url" keys decide whether a web page is opened.
         */
        public static final String PUSH_ACTION = "action";
        public static final String PUSH_TYPE = "type";
        public static final String PUSH_OPEN_URL = "url";

    }

    public static class Language {
        /**
         * 英文
         */
        public static final String EN = "en";
        /**
         * 繁体中文
         */
        public static final String ZH_TW = "zh-tw";
        /**
         * 简体中文
         */
        public static final String ZH_CN = "zh-cn";
        /**
         * 韩语
         */
        public static final String KO = "ko";
        /**
         * 日语
         */
        public static final String JA = "ja";
        /**
         * 德语
         */
        public static final String DE = "de";
        /**
         * 土耳其
         */
        public static final String TR = "tr";
        /**
         * 法国
         */
        public static final String FR = "fr";
        /**
         * 葡萄牙语
         */
        public static final String PT = "pt";
        /**
         * 俄罗斯
         */
        public static final String RU = "ru";
        /**
         * 波兰
         */
        public static final String PL = "pl";
        /**
         * 西班牙
         */
        public static final String ES = "es";

    }

}
