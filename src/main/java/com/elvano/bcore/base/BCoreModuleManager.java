/*
 * Keeps one lazily created shared instance that the push module gives a context to and later asks
 * for settings by module and function name. Only the config lookup is answered. It reads the
 * manifest meta-data on every call, so attachBaseContext must run first, or the lookup
 * dereferences a null context.
 */
package com.elvano.bcore.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Answers the modules' calls to one another; here the "config" module's "getValue".
 */
public class BCoreModuleManager {

    private static BCoreModuleManager instance;
    private Context context;

    public static synchronized BCoreModuleManager getInstance() {
        if (instance == null) {
            instance = new BCoreModuleManager();
        }
        return instance;
    }

    /**
     * Keeps the context the config lookup reads the app's settings from.
     */
    public void attachBaseContext(Context context) {
        this.context = context;
    }

    /**
     * "config"/"getValue" gives the app's setting (manifest meta-data) named by params' "key" as
     * text, null when missing; anything else gives null.
     */
    public Object invoke(String module, String function, Map<String, Object> params) {
        if ("config".equals(module) && "getValue".equals(function)) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // The key goes through String.valueOf, so a missing "key" entry looks up the
                // literal name "null". A numeric meta-data value such as 1001 comes back as the
                // text "1001".
                Object value = info.metaData == null ? null : info.metaData.get(String.valueOf(params.get("key")));
                return value == null ? null : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                BCoreLog.e("config getValue error:" + e.getMessage());
                return null;
            }
        }
        BCoreLog.e("module not found:" + module + "." + function);
        return null;
    }
}
