/*
 * SpeechControler is a single shared controller that sends requests to the remote player service
 * (mSpeechControler) and routes the asynchronous JSON replies back to the callers that asked. Each
 * request stores its callback through putMapCallBack and passes the returned long key to the
 * service. Replies arrive on mMainDataCallBack, or on the deprecated mCustomCallBack when isOldSDK
 * is set. loadSuccessBack parses them by request code in getSuccessInfo, posts the callback to
 * mUiHandler and then drops the key; errors go through loadErrBack. Public requests first check
 * the connection and report failures straight away when it is down or the remote call throws.
 */
package com.ximalaya.speechcontrol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.speechcontrol.mediacontrol.MediaControler;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryModel;
import com.ximalaya.ting.android.opensdk.model.search.SearchAll;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechControler extends MediaControler implements IControler {
    /**
     * Pending callbacks keyed by putMapCallBack's value; this map is also the lock that guards key
     * allocation and every lookup or removal.
     */
    private Map<Long,IMainDataCallback<?>> mcallback = new HashMap<Long,IMainDataCallback<?>>();
    private static final String TAG = "SpeechControler";

    /**
     * While false, getMainDataCallBack supplies mMainDataCallBack and getCustomDataCallBack
     * returns null; while true the roles swap, so only one reply channel is offered to the base
     * class at a time.
     */
    private boolean isOldSDK = false;
    @Override
    protected IXmMainDataSupportDataCallback.Stub getMainDataCallBack() {
        if(isOldSDK){
            return null;
        }
        return mMainDataCallBack;
    }

    @Override
    protected IXmCustomDataCallBack.Stub getCustomDataCallBack() {
        if(isOldSDK){
            return mCustomCallBack;
        }else{
            return null;
        }
    }

    /**
     * The randomkey argument is looked up directly in mcallback, so it has to be the key that was
     * sent to the service with the request.
     */
    private IXmMainDataSupportDataCallback.Stub mMainDataCallBack = new IXmMainDataSupportDataCallback.Stub() {
        @Override
        public void onSuccess(String result, int code, long randomkey) throws RemoteException {
            loadSuccessBack(result, code, randomkey);
        }

        @Override
        public void onError(String errMsg, long randomkey) throws RemoteException {
            loadErrBack(errMsg, randomkey);
        }
    };

    /**
     * Maps a request code to the key most recently stored for it; put overwrites, so only the
     * newest key per code is kept.
     */
    private Map<Integer,Long> callBackType = new HashMap<Integer,Long>();

    @Deprecated
    private IXmCustomDataCallBack.Stub mCustomCallBack = new IXmCustomDataCallBack.Stub() {
        @Override
        public void onSuccess(String result, int code) throws RemoteException {
            // Old-SDK replies carry no key, so the key is recovered from the request code, and a
            // code with no recorded request is dropped.
            long key;
            if(callBackType.get(code) == null){
                return;
            }else{
                key = callBackType.get(code);
            }
            loadSuccessBack(result, code, key);
        }

        @Override
        public void onError(String errMsg) throws RemoteException {
            // The old-SDK error carries neither key nor code, so it is sent as -100, and
            // loadErrBack then fails every pending request.
            loadErrBack(errMsg, -100);
        }
    };

    private void loadSuccessBack(String jsonData, int information, long key) {
        synchronized (mcallback) {
            // Lookup and parsing run on the calling binder thread under the lock; only the user
            // callback is posted to mUiHandler. A payload that does not parse fails the request.
            final IMainDataCallback<?> callback = mcallback.get(key);
            if (callback != null) {
                final Object object;
                try {
                    object = getSuccessInfo(information, jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // loadErrBack takes the same lock again; Java monitors are reentrant, so this
                    // runs inside the held lock and posts the error as usual.
                    loadErrBack("Json格式出错", key);
                    return;
                }
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user callback throws, errCallBack is called instead, and the
                        // entry is still removed afterwards.
                        try {
                            ((IMainDataCallback) callback).successCallBack(object);
                        } catch (Exception e) {
                            callback.errCallBack("Json格式出错");
                        }
                        // Removal runs later on the UI thread, so the lock is taken again because
                        // binder threads also touch the map.
                        synchronized (mcallback) {
                            mcallback.remove(key);
                        }
                    }
                });
            }
        }
    }

    private void loadErrBack(String errMsg, long randomkey) {
        synchronized (mcallback) {
            if (randomkey == -100) {
                /**
                 * 如果是-100代表是Service连接断开，返回Err
                 */
                for (Map.Entry<Long, IMainDataCallback<?>> entry : mcallback.entrySet()) {
                    // Each callback is told once, on the UI thread, and the map is emptied.
                    final IMainDataCallback<?> callback = entry.getValue();
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.errCallBack(errMsg);
                        }
                    });
                }
                // Clearing right after posting is fine because each posted Runnable already
                // captured its own callback reference.
                mcallback.clear();
                return;
            }
            // A key with no pending callback, such as one already answered and removed, is
            // ignored.
            final IMainDataCallback<?> callback = mcallback.get(randomkey);
            if (callback != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.errCallBack(errMsg);
                        synchronized (mcallback) {
                            mcallback.remove(randomkey);
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据information,解析jsonData字符串，返回不同类型对象
     * @param information
     * @param jsonData
     * @return
     */
    private Object getSuccessInfo(int information, String jsonData) {
        // An empty or null payload yields null for any code, and that null is what successCallBack
        // receives.
        if(TextUtils.isEmpty(jsonData)){
            return null;
        }
        Object obj = null;
        // Each branch fixes the type the matching request's callback receives; for example
        // CodeCollectState (18) turns the text true into Boolean.TRUE for getCollectState's
        // IMainDataCallback<Boolean>.
        if (information == Constants.CodeModelName) {
            obj = jsonData;
        }else if(information == Constants.CodeSearchAlbumList){
            obj = new Gson().fromJson(jsonData, SearchAlbumList.class);
        }else if(information == Constants.CodeSearchTrackList){
            //这里搜索声音
            obj = new Gson().fromJson(jsonData, SearchTrackList.class);
        }else if(information == Constants.CodeCommonTrackList){
            // TypeToken keeps the generic argument, so the elements become Track objects rather
            // than Gson's default maps.
            Type type = new TypeToken<CommonTrackList<Track>>() {}.getType();
            obj = new Gson().fromJson(jsonData,type);
        }else if(information == Constants.CodeGetCategoryModel){
            Type type = new TypeToken<List<CategoryModel>>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }else if(information == Constants.CodeGetHotTrack) {
            obj = new Gson().fromJson(jsonData, TrackHotList.class);
        }else if(information == Constants.CodeGetHotAlbum || information == Constants.CodeGetAlbumByCategoryId){
            obj = new Gson().fromJson(jsonData, AlbumList.class);
        }else if(information == Constants.CodeGetHisTrack){
            Type type = new TypeToken<List<Track>>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }else if(information == Constants.CodeGetListByHisTrack){
            obj = new Gson().fromJson(jsonData, LastPlayTrackList.class);
        }else if(information == Constants.CodeGetAlbum){
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.serializeSpecialFloatingPointValues().create();
            obj = g.fromJson(jsonData, Album.class);
        }else if(information == Constants.CodeGetTrackdByIds){
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.serializeSpecialFloatingPointValues().create();
            obj = g.fromJson(jsonData, BatchTrackList.class);
        }else if(information == Constants.CodeTrackListsList){
            Type type = new TypeToken<List<TrackList>>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }else if(information == Constants.CodeSetRadio) {
            obj = jsonData;
        }else if(information == Constants.CodeSearchAll) {
            Type type = new TypeToken<SearchAll>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }else if(information == Constants.CodeCollectState){
            Type type = new TypeToken<Boolean>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }else if(information == Constants.CodeCollectAlbum){
            Type type = new TypeToken<PostResponse>() {}.getType();
            obj = new Gson().fromJson(jsonData, type);
        }
        else {
            obj = jsonData;
        }
        return obj;
    }

    private long mLastKey;
    /**
     * Stores callback under the current time in milliseconds, or one past the last key when that
     * time was already given, and returns that key for the service call. A null callback stores
     * nothing, but a key is still returned.
     */
    public <T> long putMapCallBack(IMainDataCallback<T> callback,int type){
        synchronized (mcallback) {
            // Example: if mLastKey is 1000 and the clock reads 1000 again, the key becomes 1001;
            // if the clock reads 1005, the key becomes 1005, so keys only ever increase.
            long time = Math.max(System.currentTimeMillis(), mLastKey + 1);
            mLastKey = time;
            if (callback != null) {
                mcallback.put(time, callback);
                // Recorded so the old-SDK path can find the key from a request code alone.
                callBackType.put(type,time);
            }
            return time;
        }
    }
    private static SpeechControler mInstance;
    /**
     * The method is already synchronized on the class, so only one instance exists until destroy
     * clears it.
     */
    public synchronized static SpeechControler getInstance() {
        if (mInstance == null) {
            synchronized(SpeechControler.class){
                if (mInstance == null) {
                    mInstance = new SpeechControler();
                }
            }
        }
        return mInstance;
    }
    @Override
    public void setPlayMode(String playMode) {
        // Without a connection the mode change is dropped silently, while the callback-based
        // requests report an error instead.
        if(!checkConnectionStatus()){
            return;
        }
        try {
            mSpeechControler.setPlayMode(playMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the instance makes the next getInstance build a fresh controller with empty
        // callback maps.
        mInstance = null;
    }

    protected void sendErrCallback(IMainDataCallback callback){
        if(callback!=null){
            callback.errCallBack("服务未连接，正在重新连接中");
        }
    }

    @Override
    public void setRadio(String radioName, IMainDataCallback<String> callback) {
        if(!checkConnectionStatus()){
            sendErrCallback(callback);
            return;
        }
        try {
            // putMapCallBack runs before the remote call, so the key is already stored by the time
            // the service can reply.
            mSpeechControler.setRadio(radioName,putMapCallBack(callback,Constants.CodeSetRadio));
        } catch (RemoteException e) {
            e.printStackTrace();
            if(callback != null){
                callback.errCallBack(e.getMessage());
            }
        }
    }

    @Override
    public void exitApp() {
        // A plain broadcast that does not go through the service connection, so it is sent even
        // while the service is unbound.
        Intent intent = new Intent();
        intent.setAction(Constants.PAGE_NAME + ".finish");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected String getPlayServiceName() {
        return Constants.PLAY_SERVICE_NAME;
    }

    @Override
    protected String getPageName() {
        return Constants.PAGE_NAME;
    }

    /**
     * Lets the base class store callbacks in the same key space, so its requests are answered
     * through the same reply paths.
     */
    @Override
    public long getCallBackMap(IMainDataCallback<?> callback,int code) {
        return putMapCallBack(callback,code);
    }

    @Override
    public void getCollectState(long albumId, IMainDataCallback<Boolean> callback) {
        if(!checkConnectionStatus()){
            sendErrCallback(callback);
            return;
        }
        try {
            mSpeechControler.getCollectState(albumId, putMapCallBack(callback,Constants.CodeCollectState));
        } catch (RemoteException e) {
            // As in setRadio, a failed remote call is reported to the caller at once.
            e.printStackTrace();
            if(callback != null){
                callback.errCallBack(e.getMessage());
            }
        }
    }

    @Override
    public void collectAlbum(long albumId, boolean isCollect, IMainDataCallback<PostResponse> callback) {
        if(!checkConnectionStatus()){
            sendErrCallback(callback);
            return;
        }
        try {
            mSpeechControler.collectAlbum(albumId, isCollect, putMapCallBack(callback,Constants.CodeCollectAlbum));
        } catch (RemoteException e) {
            e.printStackTrace();
            if(callback != null){
                callback.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 启动Activity并且接着播放
     * @param context
     */
    public void openAppAndContinuePlay(Context context){
        // Opens the app through a deep link that asks it to continue playback; NEW_TASK lets a
        // non-Activity context start it, and any failure, such as no matching handler, is only
        // printed.
        try{
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("itingwelcom://open?msg_type=continue_play"));
        context.startActivity(intent);}catch (Exception e){
            e.printStackTrace();
        }
    }

}
