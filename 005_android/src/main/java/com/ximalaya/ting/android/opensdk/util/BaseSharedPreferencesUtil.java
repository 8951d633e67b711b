/*
 * Wraps one private SharedPreferences file. Each save or remove opens its own editor and applies
 * it, while reads go straight to the preferences object; subclasses reach the file through
 * mPreferences.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences helper over the private preferences file of the given name.
 */
public class BaseSharedPreferencesUtil {
    protected SharedPreferences mPreferences;

    public BaseSharedPreferencesUtil(Context context, String configureName) {
        mPreferences = context.getSharedPreferences(configureName, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background, but the next read in this process already sees
        // the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is saved under key.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void saveInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // defValue comes back for an absent key, so a caller that must tell a saved 0 from nothing
        // calls contains first, as FreeFlowReadSPContentProvider does.
        return mPreferences.getInt(key, defValue);
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public void removeByKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
