package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

/**
 * Log helper of the player framework.
 */
public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
