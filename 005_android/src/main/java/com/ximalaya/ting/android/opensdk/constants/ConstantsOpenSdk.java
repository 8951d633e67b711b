package com.ximalaya.ting.android.opensdk.constants;

/**
 * Build-wide switches of the player framework.
 */
public class ConstantsOpenSdk {
    public static boolean isDebug = false;
}
