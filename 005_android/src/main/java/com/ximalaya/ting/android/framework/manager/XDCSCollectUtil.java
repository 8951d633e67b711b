package com.ximalaya.ting.android.framework.manager;

import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

/**
 * Reports errors through the registered IXdcsPost; SharedModelUtil reaches it by reflection.
 */
public class XDCSCollectUtil {
    public static void statErrorToXDCS(String module, String errorStr) {
        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (xdcsPost != null) {
            xdcsPost.statErrorToXDCS(module, errorStr);
        }
    }
}
