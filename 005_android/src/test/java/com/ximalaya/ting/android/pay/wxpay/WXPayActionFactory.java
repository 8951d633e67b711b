package com.ximalaya.ting.android.pay.wxpay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;

/**
 * The tests' own pay module under the class name that ThirdPayManager loads; its action pays
 * nothing.
 */
public class WXPayActionFactory implements IPayActionFactory {
    @Override
    public IPayAction createPayAction(Activity activity) {
        return new IPayAction<Object>() {
            @Override
            public void pay(Object param, PayCallBack callBack) {
            }

            @Override
            public boolean isSupported() {
                return false;
            }
        };
    }
}
