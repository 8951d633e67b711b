/*
 * Keeps its play state in fields that both the binder and setPlayList change. play(index) is the
 * one path that switches tracks: it resets the position, fires onSoundSwitch and onSoundPrepared,
 * then calls startPlay. startPlay runs an empty ad cycle, requests audio focus and fires
 * onPlayStart. playNext and playPre wrap around only in list-loop mode, through nextIndex. Replies
 * go to the main data callback if one is registered, otherwise to the custom one, which gets no
 * key. getPlayerStatus is derived from the state: idle with no track, started while playing,
 * paused once the position is above zero, else prepared. Duration is the track's duration times
 * 1000.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.speechcontrol.Constants;
import com.ximalaya.speechcontrol.mediacontrol.MediaControler;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the player app's player service (Constants.PLAY_SERVICE_NAME), a host program that
 * can't be had here. It plays no sound: its binder answers IXmPlayer from its own state (play list,
 * current index, playing flag, position, play mode, collected album ids), sends player events
 * through the registered dispatcher, answers data requests with the request's key, has no ads to
 * play, and passes audio focus changes to its focus listeners. The host loads a play list with
 * setPlayList.
 */
public class XmPlayerService extends Service {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 5;

    private final List<Track> playList = new ArrayList<>();
    private int currIndex = -1;
    private boolean playing;
    private boolean onlineSource;
    private int position;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private final Set<Long> collectedAlbums = new HashSet<>();

    private IXmPlayerEventDispatcher playerListener;
    private IXmAdsEventDispatcher adsListener;
    private IXmMainDataSupportDataCallback mainDataCallback;
    private IXmCustomDataCallBack customDataCallback;
    private final List<IXmAudioFocusChangeListener> focusListeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();

    private final AudioManager.OnAudioFocusChangeListener focusChange = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            for (IXmAudioFocusChangeListener l : focusListeners) {
                try {
                    l.onAudioFocusChange(focus);
                } catch (RemoteException e) {
                    focusListeners.remove(l);
                }
            }
        }
    };

    private final IXmPlayer.Stub binder = new IXmPlayer.Stub() {
        @Override
        public void registeMainDataSupportCallBack(IXmMainDataSupportDataCallback callback) {
            mainDataCallback = callback;
        }

        @Override
        public void registeCustomDataCallBack(IXmCustomDataCallBack callback) {
            customDataCallback = callback;
        }

        @Override
        public void addAudioFocusChangeListener(IXmAudioFocusChangeListener listener) {
            focusListeners.add(listener);
        }

        @Override
        public void removeAudioFocusChangeListener(IXmAudioFocusChangeListener listener) {
            for (IXmAudioFocusChangeListener l : focusListeners) {
                if (l.asBinder() == listener.asBinder()) {
                    focusListeners.remove(l);
                }
            }
        }

        @Override
        public void registePlayerListener(IXmPlayerEventDispatcher listener) {
            playerListener = listener;
        }

        @Override
        public void registeAdsListener(IXmAdsEventDispatcher listener) {
            adsListener = listener;
        }

        @Override
        public void startPlay() throws RemoteException {
            if (playing || current() == null) {
                return;
            }
            if (adsListener != null) {
                adsListener.onStartGetAdsInfo();
                adsListener.onGetAdsInfo(new AdvertisList());
                adsListener.onCompletePlayAds();
            }
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audio.requestAudioFocus(focusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            playing = true;
            if (playerListener != null) {
                playerListener.onPlayStart();
            }
        }

        @Override
        public void pausePlay() throws RemoteException {
            if (!playing) {
                return;
            }
            playing = false;
            if (playerListener != null) {
                playerListener.onPlayPause();
            }
        }

        @Override
        public boolean play(int index) throws RemoteException {
            if (index < 0 || index >= playList.size()) {
                return false;
            }
            Track last = current();
            currIndex = index;
            position = 0;
            playing = false;
            if (playerListener != null) {
                playerListener.onSoundSwitch(last, current());
                playerListener.onSoundPrepared();
            }
            startPlay();
            return true;
        }

        @Override
        public boolean playNext() throws RemoteException {
            return hasNextSound() && play(nextIndex(1));
        }

        @Override
        public boolean playPre() throws RemoteException {
            return hasPreSound() && play(nextIndex(-1));
        }

        @Override
        public boolean seekTo(int percent) throws RemoteException {
            if (current() == null || percent < 0 || percent > 100) {
                return false;
            }
            position = getDuration() * percent / 100;
            if (playerListener != null) {
                playerListener.onPlayProgress(position, getDuration());
            }
            return true;
        }

        @Override
        public void setPlayMode(String mode) {
            for (PlayMode m : PlayMode.values()) {
                if (m.toString().equals(mode)) {
                    playMode = m;
                }
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getPlayerStatus() {
            if (current() == null) {
                return STATE_IDLE;
            }
            if (playing) {
                return STATE_STARTED;
            }
            return position > 0 ? STATE_PAUSED : STATE_PREPARED;
        }

        @Override
        public int getPlayCurrPosition() {
            return position;
        }

        @Override
        public int getDuration() {
            return current() == null ? 0 : current().getDuration() * 1000;
        }

        @Override
        public boolean hasPreSound() {
            return currIndex > 0 || (playMode == PlayMode.PLAY_MODEL_LIST_LOOP && !playList.isEmpty());
        }

        @Override
        public boolean hasNextSound() {
            return currIndex < playList.size() - 1 || (playMode == PlayMode.PLAY_MODEL_LIST_LOOP && !playList.isEmpty());
        }

        @Override
        public int getPlayListSize() {
            return playList.size();
        }

        @Override
        public int getCurrIndex() {
            return currIndex;
        }

        @Override
        public boolean isOnlineSource() {
            return onlineSource;
        }

        @Override
        public boolean isAdsActive() {
            return false;
        }

        @Override
        public Track getTrack(int index) {
            return trackAt(index);
        }

        @Override
        public void setRadio(String radioName, long key) throws RemoteException {
            if (TextUtils.isEmpty(radioName)) {
                replyError("no radio name", key);
                return;
            }
            Radio radio = new Radio();
            radio.setDataId(radioName.hashCode());
            radio.setRadioName(radioName);
            setPlayList(Collections.singletonList(MediaControler.radioToTrack(radio, false)), 0, true);
            reply(radioName, Constants.CodeSetRadio, key);
        }

        @Override
        public void getCollectState(long albumId, long key) throws RemoteException {
            reply(String.valueOf(collectedAlbums.contains(albumId)), Constants.CodeCollectState, key);
        }

        @Override
        public void collectAlbum(long albumId, boolean isCollect, long key) throws RemoteException {
            if (albumId <= 0) {
                replyError("no album " + albumId, key);
                return;
            }
            PostResponse response = new PostResponse();
            response.setRet(0);
            response.setMsg((isCollect ? collectedAlbums.add(albumId) : collectedAlbums.remove(albumId))
                    ? (isCollect ? "collected " : "uncollected ") + albumId : "unchanged " + albumId);
            reply(gson.toJson(response), Constants.CodeCollectAlbum, key);
        }
    };

    private Track trackAt(int index) {
        return index < 0 || index >= playList.size() ? null : playList.get(index);
    }

    private Track current() {
        return trackAt(currIndex);
    }

    private int nextIndex(int step) {
        int size = playList.size();
        return ((currIndex + step) % size + size) % size;
    }

    private void reply(String result, int code, long key) throws RemoteException {
        if (mainDataCallback != null) {
            mainDataCallback.onSuccess(result, code, key);
        } else if (customDataCallback != null) {
            customDataCallback.onSuccess(result, code);
        }
    }

    private void replyError(String msg, long key) throws RemoteException {
        if (mainDataCallback != null) {
            mainDataCallback.onError(msg, key);
        } else if (customDataCallback != null) {
            customDataCallback.onError(msg);
        }
    }

    /**
     * The host's part: loads a play list. An index in range switches to that track and plays it.
     */
    public void setPlayList(List<Track> tracks, int index, boolean online) throws RemoteException {
        playList.clear();
        playList.addAll(tracks);
        currIndex = -1;
        playing = false;
        onlineSource = online;
        binder.play(index);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stopping the service fails every request the client still waits for (key -100).
     */
    @Override
    public void onDestroy() {
        try {
            replyError("player service stopped", -100);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
