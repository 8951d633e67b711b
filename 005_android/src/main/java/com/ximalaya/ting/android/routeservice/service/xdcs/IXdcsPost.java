/*
 * Declares a routable service that posts XdcsRecord data by category (error, traffic, iting,
 * offline) and reports page errors. It also offers one boolean setting lookup.
 */
package com.ximalaya.ting.android.routeservice.service.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface IXdcsPost extends IService {


    void statErrorToXDCS(String page, String buriedPoint);

    void postError(XdcsRecord xdcsRecord);

    void postTraffic(XdcsRecord xdcsRecord);

    void postIting(XdcsRecord xdcsRecord);

    void postOfflineData(XdcsRecord xdcsRecord);

    boolean getItemSettingValue();
}
