/*
 * Singleton that drives a remote player service and a history service over two bound binder
 * interfaces. init stores the credentials and the Handler, then starts and binds both services.
 * When the player connects, it receives the credentials and gets a result callback. Most commands
 * are dropped or return false/-1 until the matching connection is live. Results arrive on binder
 * callbacks and are forwarded to the Handler as Messages: what is the result type, or 404 on
 * error. destroy pauses, unregisters, unbinds, stops both services and clears the singleton, so
 * the next getInstance builds a fresh object.
 */
package com.ximalaya.speechcontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.player.IXmOpenHistory;
import com.ximalaya.ting.android.framework.player.IXmOpenHistoryCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;

/**
 *  语音控制单例类
 */
public class SpeechControler implements IControler,Constants {

    /**
     * The single instance; destroy sets it back to null.
     */
    private static SpeechControler mInstance;
    /**
     * Player proxy, assigned in onServiceConnected and nulled on disconnect; commands reach it
     * only after checkConnectionStatus passes.
     */
    private IXmPlayer mSpeechControler;
    /**
     * History proxy bound through hisCon; it is used only when mHisConnected is true.
     */
    private IXmOpenHistory mPlayHistoryCtr;
    /**
     * Holds the application context from getInstance, so the singleton does not keep an Activity
     * alive.
     */
    private Context mContext;
    /**
     * True once bindService for the player was accepted; this stops init from binding twice and
     * tells destroy that unbindService is allowed.
     */
    private boolean mBindRet = false;
    private boolean mHisBinRet = false;
    /**
     * Set only by the conn callbacks; it is the sole condition read by checkConnectionStatus.
     */
    private boolean mConnected = false;
    private boolean mHisConnected = false;
    /**
     * The credentials are passed to the player only inside onServiceConnected, so they must
     * already be stored when the bind completes.
     */
    private String mAppSecret;
    private String mAppKey;
    private String mPackId;
    /**
     * Receives every result Message; while it is null, both callbacks discard their results.
     */
    private Handler mHandler;
    private static final String TAG = "SpeechControler";

    private SpeechControler(Context context){
        mContext = context;
    }

    /**
     * 单例获取接口
     * @param context 上下文
     */
    public static synchronized SpeechControler getInstance(Context context) {
        // Only the first call's context matters; later calls return the existing instance whatever
        // context they pass.
        if (mInstance==null){
            synchronized (SpeechControler.class){
                if (mInstance == null) {
                    mInstance = new SpeechControler(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init(String appsecret, String appkey, String packid, Handler handler) {
        // The fields are stored before binding because the connection callback reads them later.
        mAppSecret = appsecret;
        mAppKey = appkey;
        mPackId = packid;
        mHandler = handler;
        // The first intent targets the local media service with the startLocalService extra; that
        // service is the one bound to hisCon for history.
        Intent intent = new Intent();
        intent.setAction(LocalServiceName);
        intent.putExtra("startLocalService", true);
        intent.setPackage(Constants.PageName);
        mContext.startService(intent);
        // Calling init again does not bind the history service a second time.
        if (!mHisBinRet) {
            mHisBinRet = mContext.bindService(intent,hisCon  , Context.BIND_AUTO_CREATE);
        }
        // A fresh intent is used, so the player service does not receive the startLocalService
        // extra.
        intent = new Intent();
        intent.setAction(PlayServiceName);
        intent.setPackage(Constants.PageName);
        mContext.startService(intent);
        Log.d(TAG,"init---mBindRet = "+mBindRet);
        // bindService is asynchronous: mBindRet only means the bind was accepted, and mConnected
        // flips later in onServiceConnected.
        if (!mBindRet) {
            mBindRet = mContext.bindService(intent, conn,  Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Teardown order: pause while still bound, unregister both callbacks, unbind, then stop both
     * services. The flag checks avoid unbindService on a connection that was never bound, which
     * Android rejects with an exception.
     */
    public void destroy() {
        // pause goes through checkConnectionStatus, so it reaches the player only if the
        // connection is live.
        pause();
        try {
            if (mSpeechControler != null) {
                mSpeechControler.unregisteCustomDataCallBack(mCustomCallBack);
            }
            if (mPlayHistoryCtr != null) {
                mPlayHistoryCtr.unregisteCustomDataCallBack(mHistoryCustomDataCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (mBindRet){
            mContext.unbindService(conn);
            mBindRet = false;
        }

        if (mHisBinRet) {
            mContext.unbindService(hisCon);
            mHisBinRet = false;
        }

        Intent intent = new Intent();
        intent.setAction(Constants.PlayServiceName);
        intent.setPackage(Constants.PageName);
        mContext.stopService(intent);

        intent = new Intent();
        intent.setAction(Constants.LocalServiceName);
        intent.setPackage(Constants.PageName);

        mContext.stopService(intent);
        // The next getInstance then creates a new object with all flags false, so init must be
        // called again.
        mInstance = null;
    }

    @Override
    public void playNext() {
        // Every player command follows this pattern: it returns silently when disconnected, and a
        // RemoteException is only printed, so the caller gets no sign of failure.
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playPre() {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.playPre();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.pausePlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.stopPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        // False covers three cases: not connected, a failed remote call, and not playing; the
        // caller cannot tell them apart.
        if (!checkConnectionStatus()){
            return false;
        }
        try {
            return mSpeechControler.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setPlayModel(String playModelName, int play_page_index) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            // Both arguments are passed unchanged; any result comes back through mCustomCallBack
            // with type CodeModelName.
            mSpeechControler.setPlayModel(playModelName,play_page_index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.startPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCategoryId(int categoryId) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.setCategoryId(categoryId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only mConnected; the history binding has its own flag and is not checked here.
     */
    public boolean checkConnectionStatus(){
        Log.d(TAG,"checkConnectionStatus---mConnected---"+mConnected);
        if (!mConnected){
            return false;
        }
        return true;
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
        }
        return false;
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
        }
        return false;
    }

    @Override
    public int getPlayerStatus() {
        if (!checkConnectionStatus()){
            // -1 stands for no connection or a failed call; every other value comes from the
            // service.
            return -1;
        }
        try {
            return mSpeechControler.getPlayerStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void getCategoryList() {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.getCategoryModelList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAndExitApp(){
        // Unlike destroy, this pauses and sends the exit broadcast but leaves both bindings and
        // services in place.
        pause();
        Intent intent = new Intent();
        intent.setAction(Constants.ExitAppBro);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void getSourseLists(String encodeKey, int play_page_index,int pageindex,int pageSize,int type) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            // Only starts the search; the list arrives later on mCustomCallBack, with a type such
            // as CodeSearchAlbumList or CodeSearchTrackList.
            mSpeechControler.getSourseLists(encodeKey, play_page_index, pageindex,pageSize, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void browseAlbums(long albumid, int page, int pageCount) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.browseAlbums(albumid,page,pageCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayByTrack(Track track) {
        if (!checkConnectionStatus()){
            return;
        }
        // A null track is ignored without any error message.
        if (track== null){
            return;
        }
        try {
            // The track is sent as a Gson JSON string because the remote call takes a String.
            mSpeechControler.setPlayByTrack(new Gson().toJson(track));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayByAlbumTracks(CommonTrackList commonTrackList, int play_page_index) {
        if (!checkConnectionStatus()){
            return;
        }
        // A negative index is rejected here; there is no upper bound check against the list size.
        if ( commonTrackList== null || play_page_index < 0){
            return;
        }
        try {
            mSpeechControler.setPlayByAlbumTracks(new Gson().toJson(commonTrackList),play_page_index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHotContent(boolean isTrack, int page, int count) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            // The boolean is forwarded unchanged.
            mSpeechControler.getHotContent(isTrack, page, count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHisListTracks() {
        // Gated on the history connection, not on checkConnectionStatus, because history uses its
        // own binding; any exception is caught, not just RemoteException.
        if (!mHisConnected){
            return;
        }
        try {
            // The history list is delivered later through mHistoryCustomDataCallBack.
            mPlayHistoryCtr.getPlayHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTrackListByLastTrackId(long albumid, long trackId, int count) {
        if (!checkConnectionStatus()){
            return;
        }
        try {
            // Passing the last track id lets the service return the next page after that track.
            mSpeechControler.getTrackListByLastTrack(albumid, trackId,count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Connection to the player service; it is the only place mConnected and mSpeechControler are
     * set.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG,"onServiceConnected");
            mConnected = true;
            // 获取服务的操作对象
            mSpeechControler = IXmPlayer.Stub.asInterface(service);
            try {

                // This runs on every connect, so a player service that Android restarts under
                // BIND_AUTO_CREATE is initialized again with the stored credentials.
                mSpeechControler.init(mAppSecret, mAppKey, mPackId);//需要您在喜马拉雅申请appsecret和appkey

                // Shares a try block with init, so if init throws, the callback is not registered.
                mSpeechControler.registeCustomDataCallBack(mCustomCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        /**
         * 当被访问的service已经崩溃，才会回调，一般很少回调这个，只是绑定的服务调用者才会
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared first, so commands stop at checkConnectionStatus before the proxy is
            // dropped.
            mConnected = false;
            try {
                if (mSpeechControler!=null){
                    mSpeechControler.unregisteCustomDataCallBack(mCustomCallBack);
                }
                mSpeechControler = null;

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Connection to the local media service, which supplies the play history interface.
     */
    private ServiceConnection hisCon = new ServiceConnection() {
        /**
         * 当与服务连接成功后，此方法会被回调
         *
         * @param name The concrete component name of the service that has
         *             been connected.
         * @param service The IBinder of the Service's communication channel,
         *                which you can now make calls on.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG,"history onServiceConnected");
            // Only this flag gates getHisListTracks.
            mHisConnected = true;
            mPlayHistoryCtr = IXmOpenHistory.Stub.asInterface(service);
            try {
                // If registration fails, history requests can still be sent, but their results
                // never reach the Handler.
                mPlayHistoryCtr.registeCustomDataCallBack(mHistoryCustomDataCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * 当与服务的连接异常断开时回调此方法
         *
         * @param name The concrete component name of the service that has
         *             been connected.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mHisConnected = false;
            try {
                if (mPlayHistoryCtr != null) {
                    mPlayHistoryCtr.unregisteCustomDataCallBack(mHistoryCustomDataCallBack);
                }
                mPlayHistoryCtr = null;

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on a binder thread; posting through mHandler moves each result onto the Handler's own
     * thread.
     */
    private IXmCustomDataCallBack.Stub mCustomCallBack = new IXmCustomDataCallBack.Stub() {
        @Override
        public void onSuccess(String content,int type) throws RemoteException {
            // A null content is dropped silently rather than reported as an error.
            if (mHandler == null || content==null){
                return;
            }
            // 1:CodeModelName,type=0；
            // 2:CodeSearchAlbumList,type=1；
            // 3:CodeSearchTrackList,type=2；
            // 4:CodeCommonTrackList,type=3；
            // 5:CodeGetCategoryModel,type=4；
            // 6:CodeGetHotTrack, type=5；
            // 7:CodeGetHotAlbum,type=6；
            // 8:CodeErr,type = 404；
            Message msg = mHandler.obtainMessage(type,content);
            // type becomes what and content becomes obj; for example, a track search result with
            // type 2 reaches the Handler as what == CodeSearchTrackList.
            msg.sendToTarget();
        }

        @Override
        public void onError(String message) throws RemoteException {
            if (mHandler==null){
                return;
            }
            // All player errors share code 404, with the message string as obj.
            Message msg = mHandler.obtainMessage(404,message);
            msg.sendToTarget();
        }
    };

    /**
     * Mirrors mCustomCallBack for the history service, forwarding results and errors to the same
     * Handler.
     */
    private IXmOpenHistoryCustomDataCallBack mHistoryCustomDataCallBack = new IXmOpenHistoryCustomDataCallBack.Stub() {

        /**
         * 历史声音列表获取结果
         * @param resultStr 历史列表
         * @param type 类型
         * @throws RemoteException
         */
        @Override
        public void onSuccess(String resultStr, int type) throws RemoteException {
            if (mHandler == null || resultStr == null) {
                return;
            }
            // The type is passed through unchanged as what, so the history service chooses the
            // code the Handler sees.
            Message msg = mHandler.obtainMessage(type, resultStr);
            msg.sendToTarget();
        }

        @Override
        public void onError(String s) throws RemoteException {
            if (mHandler == null) {
                return;
            }
            // History errors use the same 404 code as player errors, so the Handler cannot tell
            // which service failed.
            Message msg = mHandler.obtainMessage(404, s);
            msg.sendToTarget();
        }
    };
}
