/*
 * Forwards a module name and error text to a static two-String method that it looks up by
 * reflection on a class loaded by name.
 */
package com.ximalaya.ting.android.opensdk.util;

import java.lang.reflect.Method;

public class SharedModelUtil {

    /**
     * 通过反射调用XDCSCollectUtil.statErrorToXDCS上传错误到Xdcs
     */
    public static void statToXDCSError(String module, String errorStr) {
        try {
            Class clazz = Class.forName("com.ximalaya.ting.android.framework.manager.XDCSCollectUtil");
            if (clazz != null) {
                Method statErrorToXDCSMethod =
                        clazz.getDeclaredMethod("statErrorToXDCS", String.class, String.class);
                if (statErrorToXDCSMethod != null) {
                    // The null receiver works only because the target is static.
                    statErrorToXDCSMethod.invoke(null, module, errorStr);
                }
            }
        } catch (Exception e) {
            // A missing class or method, or an exception thrown by the call, is only printed here.
            e.printStackTrace();
        }
    }
}
