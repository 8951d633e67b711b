/*
 * A process-wide singleton of the framework's preferences file, created on first use under the
 * class lock.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * The player framework's own preferences, one instance for the process.
 */
public class SharedPreferencesUtil extends BaseSharedPreferencesUtil {
    private static final String CONFIGURE_NAME = "opensdk_preferences";
    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil(Context context) {
        super(context, CONFIGURE_NAME);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so no activity is held; the context passed on later
            // calls is ignored.
            instance = new SharedPreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }
}
