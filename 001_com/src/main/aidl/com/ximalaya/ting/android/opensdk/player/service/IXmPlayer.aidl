package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;

interface IXmPlayer {
    void registeMainDataSupportCallBack(IXmMainDataSupportDataCallback callback);
    void registeCustomDataCallBack(IXmCustomDataCallBack callback);
    void addAudioFocusChangeListener(IXmAudioFocusChangeListener listener);
    void removeAudioFocusChangeListener(IXmAudioFocusChangeListener listener);
    void registePlayerListener(IXmPlayerEventDispatcher listener);
    void registeAdsListener(IXmAdsEventDispatcher listener);

    void startPlay();
    void pausePlay();
    boolean play(int index);
    boolean playNext();
    boolean playPre();
    boolean seekTo(int percent);
    void setPlayMode(String playMode);

    boolean isPlaying();
    int getPlayerStatus();
    int getPlayCurrPosition();
    int getDuration();
    boolean hasPreSound();
    boolean hasNextSound();
    int getPlayListSize();
    int getCurrIndex();
    boolean isOnlineSource();
    boolean isAdsActive();
    Track getTrack(int index);

    void setRadio(String radioName, long randomkey);
    void getCollectState(long albumId, long randomkey);
    void collectAlbum(long albumId, boolean isCollect, long randomkey);
}
