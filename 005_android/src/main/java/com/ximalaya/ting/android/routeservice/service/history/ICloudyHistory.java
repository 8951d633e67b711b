/*
 * Declares a routable history service that syncs cloud history, clears all play history with a
 * cloud flag, and deletes single history entries.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface ICloudyHistory extends IService {


    void syncCloudHistory(boolean shouldShowToast);

    void clearAllPlayHistory(boolean ifCloud);

    void deletePlayHistory(HistoryModel historyModel);
}
