package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;

/**
 * Builds the pay action of one pay type; ThirdPayManager keeps one factory per type.
 */
public interface IPayActionFactory {
    IPayAction createPayAction(Activity activity);
}
