/*
 * A payment action that takes a typed parameter and reports its result through a callback.
 */
package com.ximalaya.ting.android.routeservice.service.pay;

public interface IPayAction<T> {


    public void pay(T param, PayCallBack callBack);

    public boolean isSupported();


    public interface PayCallBack {

        public void onPayResult(PayResult payResult);

    }


}
