package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

interface IXmPlayerEventDispatcher {
    void onSoundPrepared();
    void onPlayStop();
    void onSoundPlayComplete(boolean isAudition);
    void onPlayStart();
    void onPlayProgress(int currPos, int duration);
    void onPlayPause();
    void onError(in XmPlayerException exception);
    void onBufferProgress(int position);
    void onBufferingStart();
    void onBufferingStop();
    void onSoundSwitch(in Track lastTrack, in Track curTrack);
}
