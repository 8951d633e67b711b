/*
 * Declares the playback controls a client uses on the remote player. init binds with a context and
 * reports the bind result to an IServiceBindStatusCallBack. After that, callers can issue
 * transport, seek, play-mode, status and playlist queries. They can also add or remove listeners
 * for player status and ads, and set an audio-focus listener. The boolean returns on navigation
 * and seeking tell the caller whether the request was accepted.
 */
package com.ximalaya.speechcontrol.mediacontrol;

import android.content.Context;

import com.ximalaya.speechcontrol.IAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

public interface IMediaControler {
    void init(Context context, IServiceBindStatusCallBack iServiceBindStatusCallBack);
    void play();

    boolean playPre();

    boolean playNext();
    void pause();


    boolean isAdsActive();
    void addAdsStatusListener(IXmAdsStatusListener listener);
    void removeAdsStatusListener(IXmAdsStatusListener listener);

    int getCurPosition();
    boolean seekTo(int percent);
    int getDuration();
    boolean play(int index);
    void setPlayMode(String playMode);

    boolean isPlaying();
    int getPlayerStatus();
    boolean hasPre();
    boolean hasNext();

    Track getCurrentTrack();
    void addPlayerStatusListener(IXmPlayerStatusListener listener);
    void removePlayerStatusListener(IXmPlayerStatusListener listener);

    int getPlayListSize();
    int getCurrIndex();

    /*
     * 获取当前播放的列表是不是实时获取的 true代表是实时获取的
     */
    boolean isOnlineSource();

    /**
     * 声音焦点监听
     * @param myOnAudioFocusChangeListener
     */
    void setOnFocusChangeListener(IAudioFocusChangeListener myOnAudioFocusChangeListener);
}
