/*
 * A preferences helper that passes a context and a configuration name straight to its base class.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

public class OtherSharedPreferencesUtil extends BaseSharedPreferencesUtil{
    public OtherSharedPreferencesUtil(Context context, String configureName) {
        super(context, configureName);
    }
}
