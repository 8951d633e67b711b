/*
 * Declares a routable third-party payment manager that holds a result callback, lists supported
 * pay types, and maps type strings to factories for pay actions.
 */
package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

public interface IThirdPayManager extends IService {


    void registerPayCallBack(IPayAction.PayCallBack payCallBack);

    void unRegisterPayCallBack(IPayAction.PayCallBack payCallBack);

    IPayAction.PayCallBack getRegisterPayCallBack();


    List<String> getSupportPayTypeList();


    void addPayAction(String type, IPayActionFactory payActionFactory);

    IPayAction getPayActionForType(Activity context, String type);
}
