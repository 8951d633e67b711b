package com.ximalaya.ting.android.routeservice.base;

import android.content.Context;

/**
 * A service that RouterServiceManager creates through its no-argument constructor and inits with
 * the application context.
 */
public interface IService {
    void init(Context context);
}
