/*
 * Looks up drawable or color resource ids by name in the app's own package.
 */
package com.elvano.bcore.module.push.fcm;

import android.content.Context;

public class ResourceUtils {

    /**
     * getDrawableId
     *
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context, String name) {
        return getResource(context, "drawable", name);
    }

    /**
     * getColorId
     *
     * @param context
     * @param name
     * @return
     */
    public static int getColorId(Context context, String name) {
        return getResource(context, "color", name);
    }

    private static int getResource(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // for a missing name.
        return context.getResources().getIdentifier(name, type, context.getApplicationInfo().packageName);
    }
}
