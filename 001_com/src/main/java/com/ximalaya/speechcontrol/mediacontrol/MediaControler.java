/*
 * Binds to a remote player service and exposes it through IMediaControler. init starts and binds
 * the service a subclass names; on connect the proxy is stored and the subclass data callbacks
 * plus the focus, player and ads stubs are registered on it. Each control or query method first
 * calls checkConnectionStatus, which re-runs init when the link is down and makes the method
 * return a fallback instead of calling the proxy. Player and ads events arrive on binder threads,
 * become Messages for UIHandler on the main looper, and are fanned out there to the registered
 * listeners.
 */
package com.ximalaya.speechcontrol.mediacontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.speechcontrol.IAudioFocusChangeListener;
import com.ximalaya.speechcontrol.IMainDataCallback;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the service action and package, the two data callbacks and getCallBackMap;
 * binding, reconnection and event dispatch are handled here.
 */
public abstract class MediaControler implements IMediaControler {

    private static final String                      TAG                     = "MediaControler";
    /**
     * Set from the bindService result and again in onServiceConnected. The guard in init binds
     * only while it is false, and binderDied, onServiceDisconnected and destroy reset it.
     */
    private              boolean                     mBindRet                = false;
    /**
     * Set to true only in onServiceConnected. checkConnectionStatus needs it, mBindRet and a
     * non-null proxy all to hold before any remote call is made.
     */
    private              boolean                     mConnected              = false;
    /**
     * Copy-on-write lists let a listener add or remove itself while a handle method is iterating,
     * without a ConcurrentModificationException. The add methods skip duplicates, so each listener
     * is called once per event.
     */
    private              List<IXmPlayerStatusListener> mPlayerStatusListeners  = new CopyOnWriteArrayList<>();
    private              List<IXmAdsStatusListener>    mAdsStatusListeners     = new CopyOnWriteArrayList<>();
    /**
     * Only one app-side focus listener is held; setOnFocusChangeListener replaces it, and null
     * stops forwarding.
     */
    private IAudioFocusChangeListener mFocusChangeListener;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, "语音控制服务连接!");
            mConnected = true;
            mBindRet = true;
            mSpeechControler = IXmPlayer.Stub.asInterface(service);
            try {
                // Watching the binder lets the death of the service process clear the proxy and
                // flags. A failure here is only logged, so the registrations below still run.
                mSpeechControler.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override public void binderDied() {
                        Log.e(TAG, "语音控制服务死亡！！！!");
                        mBindRet = false;
                        mSpeechControler = null;
                        mConnected = false;
                        // binderDied runs on a binder thread, so the failure callback is posted to
                        // the main looper rather than called here.
                        if (serviceBindSuccessCallBack != null) {
                            mUiHandler.post(new Runnable() {
                                @Override public void run() {
                                    serviceBindSuccessCallBack.failed();
                                }
                            });
                        }
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registration order is: main and custom data callbacks when the subclass returns
            // them, then the focus, player and ads stubs, then the success callback. An exception
            // at any step skips the remaining steps and the success post, while the flags stay set
            // as connected.
            try {
                if (getMainDataCallBack() != null) {
                    mSpeechControler.registeMainDataSupportCallBack(getMainDataCallBack());
                }
                if (getCustomDataCallBack() != null) {
                    mSpeechControler.registeCustomDataCallBack(getCustomDataCallBack());
                }

                mSpeechControler.addAudioFocusChangeListener(mFocusListenerStub);

                mSpeechControler.registePlayerListener(mListenerStub);
                mSpeechControler.registeAdsListener(mAdsListenerStub);

                if (serviceBindSuccessCallBack != null) {
                    mUiHandler.post(new Runnable() {
                        @Override public void run() {
                            serviceBindSuccessCallBack.success();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "mServiceConnection.onServiceConnected()调用出错！");
            }
        }

        // Clears the same state as binderDied, so the next checkConnectionStatus sees a broken
        // link and calls init again.
        @Override public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "语音控制服务断开!");
            mConnected = false;
            mSpeechControler = null;
            mBindRet = false;

            if (serviceBindSuccessCallBack != null) {
                mUiHandler.post(new Runnable() {
                    @Override public void run() {
                        serviceBindSuccessCallBack.failed();
                    }
                });
            }
        }
    };

    /**
     * Runs on a binder thread and calls the app listener directly, unlike player and ads events,
     * which go through UIHandler. The listener is therefore called on that binder thread, not the
     * main thread. The field is read on each call.
     */
    private IXmAudioFocusChangeListener mFocusListenerStub = new IXmAudioFocusChangeListener.Stub() {
        @Override public void onAudioFocusChange(int focusChange) throws RemoteException {
            if (mFocusChangeListener != null){
                mFocusChangeListener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * Remote player proxy. It is null before the first connect and after death, disconnect or
     * destroy, which is why every call site checks the connection first.
     */
    protected IXmPlayer            mSpeechControler;
    protected Context              mContext;
    /**
     * Created in init on the main looper. The event stubs read this field when the service calls
     * back, so they rely on init having run first.
     */
    protected UIHandler            mUiHandler;
    /**
     * Replaced by the new model on each sound switch, before the listeners are told.
     */
    private   PlayableModel        mCurModel;
    /**
     * Kept across calls. init replaces it only when given a non-null callback, so
     * checkConnectionStatus can re-run init with the stored one.
     */
    private   IServiceBindStatusCallBack serviceBindSuccessCallBack;

    /**
     * Message codes for UIHandler. Player events use 1 to 10 and ads events 12 to 18, so the two
     * sets never collide in the single switch.
     */
    private static final int MSG_PLAY_START  = 1;
    private static final int MSG_PLAY_PAUSE  = 2;
    private static final int MSG_PLAY_STOP   = 3;
    private static final int MSG_PLAY_COMPLETE  = 4;
    private static final int MSG_SOUND_PREPARED = 5;
    private static final int MSG_BUFFER_STATUS_CHANGE = 6;
    private static final int MSG_PROGRESS_CHANGE = 7;
    private static final int MSG_SOUND_CHANGE = 8;
    private static final int MSG_BUFFER_PROGRESS_CHANGE = 9;
    private static final int MSG_PLAY_ERROR = 10;

    private static final int MSG_START_GET_ADS_INFO    = 12;
    private static final int MSG_GET_ADS_INFO    = 13;
    private static final int MSG_ADS_BUFFERING_START    = 14;
    private static final int MSG_ADS_BUFFERING_STOP    = 15;
    private static final int MSG_START_PLAY_ADS    = 16;
    private static final int MSG_COMPLETE_PLAY_ADS    = 17;
    private static final int MSG_PLAY_ADS_ERROR    = 18;

    /**
     * 返回进行主数据对接的回调
     *
     * @return 主数据回调
     */
    protected abstract IXmMainDataSupportDataCallback.Stub getMainDataCallBack();

    /**
     * 返回进行自定义数据对接的回调
     *
     * @return 自定义数据回调
     */
    protected abstract IXmCustomDataCallBack.Stub getCustomDataCallBack();

    /**
     * Used both as the Intent action and as the class name of the ComponentName. init throws if it
     * is empty.
     */
    protected abstract String getPlayServiceName();

    /**
     * Used as the target package of the Intent and as the package of the ComponentName.
     */
    protected abstract String getPageName();

    @Override
    public void init(Context context,IServiceBindStatusCallBack callBack) {
        this.mContext = context;
        // A new handler is made on every init, including each re-run from checkConnectionStatus.
        // Stubs and posted callbacks use whichever one the field holds at that moment.
        mUiHandler = new UIHandler(Looper.getMainLooper());
        if (TextUtils.isEmpty(getPlayServiceName())) {
            throw new RuntimeException("请传入 PlayServiceName");
        }
        Intent intent = new Intent(getPlayServiceName());
        intent.setPackage(getPageName());
        ComponentName componentName = new ComponentName(getPageName(), getPlayServiceName());
        intent.setComponent(componentName);
        // From Android O on, a service started from the background must be started with
        // startForegroundService; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        // This guard keeps repeated init calls, including the ones from checkConnectionStatus,
        // from binding a second time while a bind is already in place. After destroy the
        // connection is gone, and nothing is bound.
        if (!mBindRet && mServiceConnection != null){
            mBindRet = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        if (callBack != null){
            this.serviceBindSuccessCallBack = callBack;
        }
    }

    /**
     * The focus listener is removed while the proxy is still set. The binding outlives a
     * disconnect, so it is undone whenever init has bound. After unbinding, the proxy and the
     * connection are both nulled.
     */
    public void destroy() {
        if (mFocusListenerStub != null && mSpeechControler != null) {
            try {
                mSpeechControler.removeAudioFocusChangeListener(mFocusListenerStub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mContext != null && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mBindRet = false;
        }
        mConnected = false;
        mSpeechControler = null;
        // With the connection nulled, a later init or checkConnectionStatus binds nothing, so this
        // controller stays disconnected.
        mServiceConnection = null;
    }

    /**
     * Returns true only when the controller is connected, bound and holds a proxy. Otherwise it
     * calls init again, which restarts the service and rebinds if mBindRet is false, then returns
     * false at once; the caller's action is dropped, not queued. Example: after binderDied all
     * three checks fail, so play() triggers a rebind and does nothing.
     */
    public boolean checkConnectionStatus() {
        if (!mConnected || !mBindRet || mSpeechControler == null) {
            Log.e(TAG, "checkConnectionStatus---disconnected---" + mConnected);
            init(mContext, serviceBindSuccessCallBack);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes two remote calls: first the current index, then the track at that index. Only the
     * kinds paid_track, track, radio and schedule, matched ignoring case, are returned. Any other
     * kind gives null, as do a missing track, a broken link or a RemoteException. A Track built by
     * radioToTrack has kind radio and passes.
     */
    @Override
    public Track getCurrentTrack() {
        if (!checkConnectionStatus()) {
            return null;
        }
        try {
            Track track = mSpeechControler.getTrack(mSpeechControler.getCurrIndex());
            if (track == null) {
                return null;
            }
            if ("paid_track".equalsIgnoreCase(track.getKind())) { // paid_track
                return track;
            } else if ("track".equalsIgnoreCase(track.getKind())) {// track
                return track;
            } else if ("radio".equalsIgnoreCase(track.getKind())) {// radio
                return track;
            } else if ("schedule".equalsIgnoreCase(track.getKind())) {// schedule
                return track;
            } else {
                return null;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the service's result. False also stands for a broken link or a RemoteException, so
     * false alone does not say which case occurred.
     */
    @Override
    public boolean playNext() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean playPre() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.playPre();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs each stage, so a pause skipped on a broken link shows up in the log.
     */
    @Override
    public void pause() {
        Log.i(TAG, "MediaControler.pause()");
        if (!checkConnectionStatus()) {
            Log.i(TAG, "尚未连接！");
            return;
        }
        Log.i(TAG, "调用暂停！");
        try {
            mSpeechControler.pausePlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isOnlineSource() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.isOnlineSource();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives no result. A broken link or a RemoteException is swallowed, so the caller gets no
     * signal that playback did not start.
     */
    @Override
    public void play() {
        if (!checkConnectionStatus()) {
            return;
        }
        try {
            mSpeechControler.startPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasNext() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.hasNextSound();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean hasPre() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.hasPreSound();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 when the link is down or the remote call throws; otherwise it returns the
     * service's status code unchanged.
     */
    @Override
    public int getPlayerStatus() {
        if (!checkConnectionStatus()) {
            return -1;
        }
        try {
            return mSpeechControler.getPlayerStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns 0 when the link is down or the call fails, the same value as a real position at the
     * very start.
     */
    @Override
    public int getCurPosition() {
        if (!checkConnectionStatus()) {
            return 0;
        }
        try {
            return mSpeechControler.getPlayCurrPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 on a broken link or failure, the same as an empty play list.
     */
    @Override
    public int getPlayListSize() {
        if (!checkConnectionStatus()) {
            return 0;
        }
        try {
            return mSpeechControler.getPlayListSize();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns -1 on a broken link or failure; otherwise it returns the service's current index.
     */
    @Override
    public int getCurrIndex() {
        if (!checkConnectionStatus()) {
            return -1;
        }
        try {
            return mSpeechControler.getCurrIndex();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * ms goes to the service unchanged; no range check is made here.
     */
    @Override
    public boolean seekTo(int ms) {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.seekTo(ms);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getDuration() {
        if (!checkConnectionStatus()) {
            return 0;
        }
        try {
            return mSpeechControler.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isAdsActive() {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.isAdsActive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected abstract long getCallBackMap(IMainDataCallback<?> mainDataCallback, int code);

    /**
     * Lets a Radio be handled as a Track of kind radio. It copies the id, name, description,
     * schedule id, the four radio stream URLs, play count, covers and update time, and stores
     * isActivity through setExtraa. A null radio gives null.
     */
    public static Track radioToTrack(Radio radio, boolean isActivity) {
        if (radio == null) {
            return null;
        }
        Track track = new Track();
        track.setDataId(radio.getDataId());
        track.setKind("radio");
        track.setTrackTitle(radio.getRadioName());
        track.setTrackIntro(radio.getRadioDesc());
        track.setScheduleId(radio.getScheduleID());
        track.setRadioRate24AacUrl(radio.getRate24AacUrl());
        track.setRadioRate24TsUrl(radio.getRate24TsUrl());
        track.setRadioRate64AacUrl(radio.getRate64AacUrl());
        track.setRadioRate64TsUrl(radio.getRate64TsUrl());
        track.setPlayCount(radio.getRadioPlayCount());
        track.setCoverUrlLarge(radio.getCoverUrlLarge());
        track.setCoverUrlSmall(radio.getCoverUrlSmall());
        track.setUpdatedAt(radio.getUpdateAt());
        track.setPlayCount(radio.getRadioPlayCount());
        track.setExtraa(isActivity);
        return track;
    }

    /**
     * The contains check ignores a listener that is already present. Removing a listener that is
     * absent does nothing.
     */
    @Override
    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        if (!mPlayerStatusListeners.contains(l)) {
            this.mPlayerStatusListeners.add(l);
        }
    }

    @Override
    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        this.mPlayerStatusListeners.remove(l);
    }

    @Override
    public void addAdsStatusListener(IXmAdsStatusListener l) {
        if (!mAdsStatusListeners.contains(l)) {
            this.mAdsStatusListeners.add(l);
        }
    }

    @Override
    public void removeAdsStatusListener(IXmAdsStatusListener l) {
        this.mAdsStatusListeners.remove(l);
    }

    /**
     * index goes to the service with no bounds check; getPlayListSize and getCurrIndex give the
     * size and position to check against.
     */
    @Override
    public boolean play(int index) {
        if (!checkConnectionStatus()) {
            return false;
        }
        try {
            return mSpeechControler.play(index);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setOnFocusChangeListener(IAudioFocusChangeListener listener) {
        this.mFocusChangeListener = listener;
    }

    /**
     * Bound to the main looper, so every listener callback below runs on the main thread, in the
     * order the stubs posted the messages.
     */
    protected class UIHandler extends Handler {

        public UIHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case unpacks what the matching stub stored: arg1 and arg2 for ints, obj for a
            // single object, and an Object array for the two sound-switch models.
            switch (msg.what) {
                case MSG_BUFFER_STATUS_CHANGE:
                    handleBufferStatusChange((Boolean) msg.obj);
                    break;
                case MSG_PLAY_COMPLETE:
                    handlePlayComplete();
                    break;
                case MSG_PLAY_ERROR:
                    handlePlayError((XmPlayerException) msg.obj);
                    break;
                case MSG_PLAY_PAUSE:
                    handlePlayPause();
                    break;
                case MSG_PLAY_START:
                    handlePlayStart();
                    break;
                case MSG_PLAY_STOP:
                    handlePlayStop();
                    break;
                case MSG_PROGRESS_CHANGE:
                    handlePlayProgressChange(msg.arg1, msg.arg2);
                    break;
                case MSG_SOUND_CHANGE:
                    // Index 0 holds the previous model and index 1 the new one, matching the array
                    // built in onSoundSwitch.
                    Object[] objs = (Object[]) msg.obj;
                    handleSoundChange((PlayableModel) objs[0], (PlayableModel) objs[1]);
                    break;
                case MSG_SOUND_PREPARED:
                    handleSoundPrepared();
                    break;
                case MSG_BUFFER_PROGRESS_CHANGE:
                    handleBufferChange(msg.arg1);
                    break;
                case MSG_START_GET_ADS_INFO:
                    handleStartGetAdsInfo();
                    break;
                case MSG_GET_ADS_INFO:
                    handleGetAdsInfo((AdvertisList) msg.obj);
                    break;
                case MSG_ADS_BUFFERING_START:
                    handleAdsBufferingStart();
                    break;
                case MSG_ADS_BUFFERING_STOP:
                    handleAdsBufferingStop();
                    break;
                case MSG_START_PLAY_ADS:
                    handleStartPlayAds((Advertis) msg.obj, msg.arg1);
                    break;
                case MSG_COMPLETE_PLAY_ADS:
                    handleCompletePlayAds();
                    break;
                case MSG_PLAY_ADS_ERROR:
                    handlePlayAdsError(msg.arg1,msg.arg2);
                default:
                    break;
            }
        }
    }

    private void handleSoundPrepared() {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onSoundPrepared();
        }
    }

    private void handleSoundChange(PlayableModel lastModel, PlayableModel curModel) {
        this.mCurModel = curModel;
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onSoundSwitch(lastModel,curModel);
        }
    }

    private void handlePlayStop() {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onPlayStop();
        }
    }

    private void handlePlayStart() {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onPlayStart();
        }
    }

    private void handlePlayProgressChange(int currPos, int duration) {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onPlayProgress(currPos, duration);
        }
    }

    private void handlePlayPause() {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onPlayPause();
        }
    }

    private void handlePlayComplete() {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onSoundPlayComplete();
        }
    }

    private void handlePlayError(XmPlayerException exception) {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onError(exception);
        }
    }

    private void handleBufferChange(int position) {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            l.onBufferProgress(position);
        }
    }

    /**
     * A single message code covers both buffering events. The Boolean payload picks the callback:
     * true calls onBufferingStart and false calls onBufferingStop.
     */
    private void handleBufferStatusChange(boolean buffering) {
        for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
            if (buffering) {
                l.onBufferingStart();
            } else {
                l.onBufferingStop();
            }
        }
    }

    //---------------------------------------广告状态监听------------------------------

    private IXmAdsEventDispatcher.Stub mAdsListenerStub = new IXmAdsEventDispatcher.Stub() {
        // Like the player stub, each method only packs its arguments into a Message for UIHandler,
        // so ads listeners run on the main thread. Example: onStartPlayAds(ad, 2) sends arg1 2 and
        // obj ad, and handleStartPlayAds(ad, 2) passes both to each listener.
        @Override public void onStartPlayAds(Advertis ad, int position) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_START_PLAY_ADS);
            msg.arg1 = position;
            msg.obj = ad;
            msg.sendToTarget();
        }

        @Override public void onStartGetAdsInfo() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_START_GET_ADS_INFO);
            msg.sendToTarget();
        }

        @Override public void onGetAdsInfo(AdvertisList ads) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_GET_ADS_INFO);
            msg.obj = ads;
            msg.sendToTarget();
        }

        // what and extra travel in arg1 and arg2 and reach each ads listener's onError unchanged.
        @Override public void onError(int what, int extra) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_ADS_ERROR);
            msg.arg1 = what;
            msg.arg2 = extra;
            msg.sendToTarget();
        }

        @Override public void onCompletePlayAds() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_COMPLETE_PLAY_ADS);
            msg.sendToTarget();
        }

        @Override public void onAdsStopBuffering() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_ADS_BUFFERING_STOP);
            msg.sendToTarget();
        }

        @Override public void onAdsStartBuffering() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_ADS_BUFFERING_START);
            msg.sendToTarget();
        }

    };

    /**
     * Each method runs on a binder thread and needs mUiHandler set by init. obtainMessage targets
     * that handler, so sendToTarget queues the message on the main looper.
     */
    private IXmPlayerEventDispatcher.Stub mListenerStub = new IXmPlayerEventDispatcher.Stub() {
        @Override public void onSoundPrepared() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_SOUND_PREPARED);
            msg.sendToTarget();
        }

        @Override public void onPlayStop() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_STOP);
            msg.sendToTarget();
        }

        @Override public void onSoundPlayComplete(boolean isAudition) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_COMPLETE);
            msg.arg1 = isAudition?1:0;
            msg.sendToTarget();
        }

        @Override public void onPlayStart() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_START);
            msg.sendToTarget();
        }

        // Example: onPlayProgress(15000, 60000) puts 15000 in arg1 and 60000 in arg2. Each
        // listener's onPlayProgress then gets (15000, 60000) on the main thread.
        @Override public void onPlayProgress(int currPos, int duration) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PROGRESS_CHANGE);
            msg.arg1 = currPos;
            msg.arg2 = duration;
            msg.sendToTarget();
        }

        @Override public void onPlayPause() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_PAUSE);
            msg.sendToTarget();
        }

        @Override public void onError(XmPlayerException exception) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_PLAY_ERROR);
            msg.obj = exception;
            msg.sendToTarget();
        }

        @Override public void onBufferProgress(int position) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_BUFFER_PROGRESS_CHANGE);
            msg.arg1 = position;
            msg.sendToTarget();
        }

        // true is autoboxed into obj. handleMessage casts it back to Boolean, and
        // handleBufferStatusChange calls onBufferingStart.
        @Override public void onBufferingStart() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_BUFFER_STATUS_CHANGE);
            msg.obj = true;
            msg.sendToTarget();
        }

        @Override public void onBufferingStop() throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_BUFFER_STATUS_CHANGE);
            msg.obj = false;
            msg.sendToTarget();
        }

        // Both tracks go into one Object array because a Message has a single obj slot.
        @Override public void onSoundSwitch(Track lastTrack,Track curTrack) throws RemoteException {
            Message msg = mUiHandler.obtainMessage(MSG_SOUND_CHANGE);
            msg.obj = new Object[]{lastTrack,curTrack};
            msg.sendToTarget();
        }
    };

    private void handleStartGetAdsInfo() {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onStartGetAdsInfo();
        }
    }

    /**
     * The list from the service is handed unchanged to each ads listener.
     */
    private void handleGetAdsInfo(AdvertisList ads) {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onGetAdsInfo(ads);
        }
    }

    private void handleAdsBufferingStart() {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onAdsStartBuffering();
        }
    }

    private void handleAdsBufferingStop() {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onAdsStopBuffering();
        }
    }

    private void handleStartPlayAds(Advertis ad, int position) {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onStartPlayAds(ad,position);
        }
    }

    private void handleCompletePlayAds() {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onCompletePlayAds();
        }
    }

    private void handlePlayAdsError(int what,int extra) {
        for (IXmAdsStatusListener l : mAdsStatusListeners) {
            l.onError(what,extra);
        }
    }
}
