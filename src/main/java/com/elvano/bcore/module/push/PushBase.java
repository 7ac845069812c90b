/*
 * Defines the calls a push plug-in takes from its host. The concrete plug-in supplies init,
 * bindUser and onNewIntent. Attaching is shared: it hands the context to the single module
 * manager, so later config lookups have a context to read from.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;

import java.util.Map;

/**
 * A push plug-in as the module framework drives it.
 */
public abstract class PushBase {

    /**
     * Keeps the context the module framework needs, e.g. for the config lookup.
     */
    public void attachBaseContext(Application app, Context context, String config) {
        BCoreModuleManager.getInstance().attachBaseContext(context);
    }

    /**
     * By default, registering only logs its parameters under the BCore tag.
     */
    public void registerPush(Map<String, Object> params) {
        BCoreLog.d("registerPush:" + params);
    }

    public abstract void init(Activity act, Map<String, String> params);

    public abstract void bindUser(Map<String, Object> params);

    public abstract void onNewIntent(Intent intent);
}
