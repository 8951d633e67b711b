/*
 * Keeps its play state in fields that both the binder and setPlayList change. The page stack
 * starts at PAGE_HOME, and goBack never pops its last entry. Track changes go through move and
 * playAt: move wraps the index only in list-loop mode, and playAt resets the position and collect
 * state before replying and pushing. step clamps the position to the range 0 to duration. Pushes
 * are replies with key 0.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the player app's control service (XmPlayerControler's CONTROLER_SERVICE_NAME), a
 * host program that can't be had here. It plays no sound: its binder answers IControler from its
 * own state (position and duration, the page stack, the play list and index, the collect state,
 * the play mode, the account and device id that were set), replies through the registered
 * IDataCallback with the request's key and type, pushes type 201 when the page changes and type
 * 301 with the play state (1 playing) when playback changes. The host loads a play list with
 * setPlayList.
 */
public class ControlerService extends Service {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_PLAY = 1;
    private static final int STEP_MS = 15 * 1000;

    private final List<String> playList = new ArrayList<>();
    private int currIndex = -1;
    private int position;
    private int duration;
    private final Deque<Integer> pages = new ArrayDeque<>(Collections.singleton(PAGE_HOME));
    private boolean collected;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private int playListId;
    private String deviceId;
    private String uid;
    private String token;
    private String nickName;
    private IDataCallback callback;
    private final Gson gson = new Gson();

    private final IControler.Stub binder = new IControler.Stub() {
        @Override
        public void registerDataCallback(IDataCallback dataCallback) {
            callback = dataCallback;
        }

        @Override
        public boolean forward15s() {
            return step(STEP_MS);
        }

        @Override
        public boolean reverse15s() {
            return step(-STEP_MS);
        }

        @Override
        public void showPlayFragment() throws RemoteException {
            if (pages.peek() != PAGE_PLAY) {
                pages.push(PAGE_PLAY);
                push(201, String.valueOf(PAGE_PLAY));
            }
        }

        @Override
        public void goBack() throws RemoteException {
            if (pages.size() > 1) {
                pages.pop();
                push(201, String.valueOf(pages.peek()));
            }
        }

        @Override
        public int getCurrentPage() {
            return pages.peek();
        }

        @Override
        public void setPlayListId(int id) {
            playListId = id;
        }

        @Override
        public void setDeviceId(String id) {
            deviceId = id;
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
        public void setPeteoInfo(String pateoId, String ximaToken, String ximaUid, String ximaRefreshToken, boolean joinActivity,
                                 int activityPeriod, String pateoParams, String pateoGateway, int visitorType) {
            uid = ximaUid;
            token = ximaToken;
        }

        @Override
        public void setPeteoToken(String pateoToken) {
            token = pateoToken;
        }

        @Override
        public void setPeteoUserInfo(String nick, String avatar, String phone) {
            nickName = nick;
        }

        @Override
        public void setPeteoLogout() {
            uid = null;
            token = null;
            nickName = null;
        }

        @Override
        public void getRadioListByLocation(double latitude, double longitude, float fm, long key) throws RemoteException {
            Radio radio = new Radio();
            radio.setDataId(Math.round(fm * 10));
            radio.setRadioName(String.format("FM %.1f", fm));
            radio.setRadioDesc(latitude + "," + longitude);
            IOTRadio radios = new IOTRadio();
            radios.setRadios(Collections.singletonList(radio));
            reply(105, gson.toJson(radios), key);
        }

        @Override
        public void collectOrNot(boolean collect, long key) throws RemoteException {
            if (TextUtils.isEmpty(token)) {
                callback.onError(401, "not logged in", key);
                return;
            }
            if (currIndex < 0) {
                callback.onError(404, "nothing playing", key);
                return;
            }
            String done = collected == collect ? "unchanged " : collect ? "collected " : "uncollected ";
            collected = collect;
            reply(106, post(0, done + playList.get(currIndex) + " for " + (nickName == null ? uid : nickName)), key);
        }

        @Override
        public void getRecommendTrackList(int count, long key) throws RemoteException {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("play_list_id", playListId);
            reply.put("device_id", deviceId);
            reply.put("tracks", playList.subList(0, Math.max(0, Math.min(count, playList.size()))));
            reply(107, gson.toJson(reply), key);
        }

        @Override
        public void getNLUSearch(String word, long key) throws RemoteException {
            if (TextUtils.isEmpty(word)) {
                callback.onError(400, "empty keyword", key);
                return;
            }
            List<String> found = new ArrayList<>();
            for (String title : playList) {
                if (title.contains(word)) {
                    found.add(title);
                }
            }
            reply(108, post(found.size(), TextUtils.join(",", found)), key);
        }

        @Override
        public void playNext(long key) throws RemoteException {
            move(1, 202, key);
        }

        @Override
        public void playPrevious(long key) throws RemoteException {
            move(-1, 203, key);
        }

        @Override
        public void setPlayKeyword(String word, int type, long key) throws RemoteException {
            if (!TextUtils.isEmpty(word)) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).contains(word)) {
                        playAt(i, 204, key);
                        return;
                    }
                }
            }
            callback.onError(404, "no track for keyword " + word, key);
        }
    };

    /**
     * False when the position can't move that way: nothing loaded, or already at that end.
     */
    private boolean step(int ms) {
        int next = Math.max(0, Math.min(duration, position + ms));
        if (currIndex < 0 || next == position) {
            return false;
        }
        position = next;
        return true;
    }

    private void move(int step, int type, long key) throws RemoteException {
        int index = currIndex + step;
        if (playMode == PlayMode.PLAY_MODEL_LIST_LOOP && !playList.isEmpty()) {
            index = (index + playList.size()) % playList.size();
        }
        if (index < 0 || index >= playList.size()) {
            callback.onError(404, step > 0 ? "no next track" : "no previous track", key);
            return;
        }
        playAt(index, type, key);
    }

    private void playAt(int index, int type, long key) throws RemoteException {
        currIndex = index;
        position = 0;
        collected = false;
        reply(type, playList.get(index), key);
        push(301, "1");
    }

    private String post(int ret, String msg) {
        PostResponse response = new PostResponse();
        response.setRet(ret);
        response.setMsg(msg);
        return gson.toJson(response);
    }

    private void reply(int type, String content, long key) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(content, type, key);
        }
    }

    private void push(int type, String content) throws RemoteException {
        reply(type, content, 0);
    }

    /**
     * The host's part: loads the play list; each track lasts durationMs.
     */
    public void setPlayList(List<String> titles, int durationMs) {
        playList.clear();
        playList.addAll(titles);
        currIndex = -1;
        position = 0;
        duration = durationMs;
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
            if (callback != null) {
                callback.onError(-1, "control service stopped", -100);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
