/*
 * Forwards each result JSON string from the push module to the game through MainActivity's bridge,
 * using one lazily created shared instance.
 */
package com.elvano.bcore.module.push;

import com.elvano.sun1.MainActivity;

/**
 * Hands the push module's results to the game.
 */
public class PushCallback {

    private static PushCallback instance;

    public static synchronized PushCallback getInstance() {
        if (instance == null) {
            instance = new PushCallback();
        }
        return instance;
    }

    public void pushCallback(String json) {
        MainActivity.androidCallUnity(json);
    }
}
