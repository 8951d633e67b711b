/*
 * Extends the main-side history contract with what the player needs: saving and restoring the play
 * list, recording tracks and radios, load callbacks, batch saves, per-entry deletion and release.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface IHistoryManagerForPlay extends IHistoryManagerForMain {

    void savePlayList();

    void setHistoryPlayListToPlayer(boolean fromSyncData);



    void putSound(Track track);
    void putRadio(Radio radio);

    public void updateRadioEndTime(long id,long time);

    public void addPlayListLoadListener(IPlayListLoadCallBack listener);

    public void release();

    void saveDataByList(List<HistoryModel> models);


    void markHistoryDeleted(HistoryModel historyModel);
    void deleteLocalHistory(HistoryModel item);
}
