/*
 * Declares the history operations that the main side reaches through the service router. They
 * cover update listeners, per-album sort values, track and radio history lookups, and clearing or
 * marking history as deleted.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IService;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;

import java.util.List;

/**
 * 历史记录相关的部分接口
 */

public interface IHistoryManagerForMain extends IService{

     /**
      * Interface fields are implicitly public static final, so both sort codes are constants
      * shared by every implementation.
      */
     int ASC_ORDER=0;
     int DES_ORDER=1;


     /**
      * A callback registered here should later be passed to the matching unregister method to stop
      * its notifications.
      */
     void registerOnHistoryUpdateListener(IXmDataChangedCallback callback);

     void unRegisterOnHistoryUpdateListener(IXmDataChangedCallback callback);


     int  getAlbumSortByAlbumId(long albumId);
     void putAlbumSortByAlbumId(long albumId, int sort);


     void markAllHistoryDeleted(boolean forRadio);
     void deleteRadioHistory(Radio radio);

     Track getTrackByHistory(long id);

    Radio getHistoryInfoByRadioID(long radioId);

    List<HistoryModel> getTrackList();



    /**
     * 获取本地历史记录总数目
     *
     * @return int
     */
    int getHistoryTrackListSize();

    /**
     * 获取电台历史播放记录
     * @return RadioList
     */
    List<Radio> getHisRadioList();

    /**
     * 清空播放记录
     */
    void clearPlayList();

    void clearAllLocalHistory();
}
