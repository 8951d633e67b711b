/*
 * Sends requests to the in-car app's player service and routes each asynchronous JSON reply back
 * to the caller's callback. Every request registers its callback with putMapCallBack, which
 * returns a unique key, and then makes the remote call with that key and a type code. Replies
 * arrive on one of two binder stubs, chosen once from the installed car app's version: the keyed
 * stub for newer apps, or the keyless custom stub, which finds the key through the newest request
 * of the same type. loadSuccessBack parses by type code and posts delivery to the UI handler,
 * removing the entry once it is delivered.
 */
package com.ximalaya.speechcontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.speechcontrol.mediacontrol.MediaControler;
import com.ximalaya.speechcontrol.util.ScContentProviderUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import static com.ximalaya.speechcontrol.Constants.*;

//场景其实就用于我们的车载空间的控制工作

public class SpeechControler extends MediaControler implements IControler  {

    /**
     * Created in init; the collect, uncollect and isCollectedAlbum methods dereference it, so they
     * need init to have run first.
     */
    private ScContentProviderUtil mScContentProviderUtil;
    /**
     * Pending requests by key. The map object itself is the lock guarding it, mLastKey and the
     * writes to callBackType; an entry leaves the map once its success or error has been
     * delivered.
     */
    private Map<Long,IMainDataCallback<?>> mcallback = new HashMap<>(); //存放任务表
    /**
     * Decided once in the constructor from the installed car app's versionCode; it selects which
     * of the two binder stubs is handed out.
     */
    private boolean isOldSDK = false;

    private static SpeechControler mInstance;//单例
    /**
     * Type code to the most recent key registered with it. Only the newest key per type is kept,
     * so with two pending requests of one type the keyless stub can resolve only the later one.
     */
    private Map<Integer,Long> callBackType = new HashMap<>();
    private boolean isConnected = false;

    private static final String TAG = "SpeechControler";

    /**
     * For a given isOldSDK value, exactly one of this getter and getCustomDataCallBack returns a
     * stub; the other returns null.
     */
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
        }
        return null;
    }

    //传递给服务进程的回调，当从服务进程返回成功数据给进程时
    private  IXmMainDataSupportDataCallback.Stub mMainDataCallBack = new IXmMainDataSupportDataCallback.Stub() {

        // Runs on a binder thread; the key echoes the one sent with the request, so the reply
        // finds its callback directly.
        @Override
        public void onSuccess(String content, int type, long key) throws RemoteException {
            loadSuccessBack(content,type,key);
        }

        @Override
        public void onError(String errorMessage, long randomkey) throws RemoteException {
            loadErrBack(errorMessage, randomkey);
        }
    };

   @Deprecated
    private  IXmCustomDataCallBack.Stub mCustomCallBack = new IXmCustomDataCallBack.Stub(){

       @Override
       public void onSuccess(String content, int type) throws RemoteException {
            // Requires an earlier putMapCallBack for this type; a reply of a type with no
            // registered request is dropped.
            Long key = callBackType.get(type);
            if (key == null) {
                return;
            }
           loadSuccessBack(content,type,key);
       }

       @Override
       public void onError(String errorMessage) throws RemoteException {
           // The old interface carries no key, so -100 marks the error as belonging to every
           // pending request.
           loadErrBack(errorMessage,-100);
       }
   };

    //回传主进程的错误信息
    private void loadErrBack(final String errorMessage, final long randomkey) {
        synchronized (mcallback){
            // In the broadcast case every pending callback is told once, on the UI handler, and the
            // map is emptied.
            if(randomkey == -100){
                Set<Map.Entry<Long, IMainDataCallback<?>>> entries = mcallback.entrySet();
                for (Map.Entry<Long, IMainDataCallback<?>>  key : entries) {
                    final IMainDataCallback callback = key.getValue();
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.errCallBack(errorMessage);
                        }
                    });

                }
                mcallback.clear();
                return;
            }
           // Keyed case: an unknown key is ignored. The entry is removed only when the posted
           // runnable runs, so it stays in the map until the UI thread reaches it, and the debug
           // callback hears the error first.
           final IMainDataCallback  callback = mcallback.get(randomkey);
            if(callback!=null){
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mDebugCallBack!=null){
                            mDebugCallBack.errCallBack(errorMessage);
                        }
                        callback.errCallBack(errorMessage);
                        synchronized (mcallback) {
                            mcallback.remove(randomkey);
                        }
                    }
                });

            }
        }
    }

    //回传服务进程的正确信息
    private void loadSuccessBack(final String content, final int type,final long key) {
        // Parsing happens here under the lock on the binder thread; only delivery is posted to the
        // UI handler. A key with no registered callback drops the reply.
        synchronized (mcallback){
           final IMainDataCallback callback = mcallback.get(key);
            if(callback!= null){
                try {
                    // For example, type 13 with an album JSON yields an Album, while empty content
                    // yields null, which is still delivered as a success.
                    final Object  o = getSuccessInfo(type, content);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mDebugCallBack!=null){
                                // The debug callback gets the raw JSON before the parsed object
                                // reaches the caller.
                                mDebugCallBack.successCallBack(content);
                            }
                            callback.successCallBack(o);
                            synchronized (mcallback) {
                                mcallback.remove(key);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is reported straight away on this thread, and the entry is
                    // removed.
                    mcallback.remove(key);
                    callback.errCallBack("Json格式出错");
                    e.printStackTrace();
                }
            }

        }
    }

    //依据服务返回的类型得到具体的数据实体类
    private Object getSuccessInfo(int type, String content) throws JSONException {
        // Empty or null content gives null whatever the type.
        if(TextUtils.isEmpty(content)){
            return null;
        }
        Gson gson = new Gson();
        // Codes without a branch here, such as 10, 11 and 12, also give null. Gson signals
        // malformed JSON with unchecked exceptions, which loadSuccessBack catches as Exception.
        if(type == CodeModelName){
            return content;
        }else if(type == CodeSearchAlbumList){
            SearchAlbumList searchAlbumList = gson.fromJson(content,SearchAlbumList.class);
            return searchAlbumList;
        }else if(type == CodeSearchTrackList){
            SearchTrackList searchTrackList = gson.fromJson(content, SearchTrackList.class);

            return searchTrackList;
        }else if(type == CodeCommonTrackList){

            // A TypeToken subclass keeps the generic element type, so Gson builds Track elements
            // instead of untyped maps.
            Type type1 = new TypeToken<CommonTrackList<Track>>() {}.getType();

            CommonTrackList commonTrackList = gson.fromJson(content, type1);

            return commonTrackList;
        }else if(type == CodeGetCategoryModel){
            Type type1 = new TypeToken<List<CategoryModel>>() {}.getType();
            List<CategoryModel> list = gson.fromJson(content, type1);
            return list;
        }else if(type == CodeGetHotTrack){
            TrackHotList trackHotList = gson.fromJson(content, TrackHotList.class);
            return trackHotList;
        }else if(type == CodeGetHotAlbum){
            AlbumList albumRankingList = gson.fromJson(content, AlbumList.class);
            return albumRankingList;
        }else if(type == CodeGetHisTrack){
            Type listType = new TypeToken<List<Track>>() {}.getType();
            List<Track> trackHotList = gson.fromJson(content, listType);
            return trackHotList;
        }else if(type == CodeGetListByHisTrack){
            LastPlayTrackList autoPlayTracks = gson.fromJson(content, LastPlayTrackList.class);
            return autoPlayTracks;
        }else if(type == CodeGetAlbumByCategoryId){
            AlbumList albumListByCategoryId = gson.fromJson(content, AlbumList.class);
            return albumListByCategoryId;
        }else if(type == CodeGetAlbum ){
            Album album = gson.fromJson(content, Album.class);
            return album;
        }
        return null;
    }

    private long mLastKey;
    //将回调进行存储
    public <T> long putMapCallBack(IMainDataCallback<T> callback, int type){
        synchronized (mcallback){

            // The key is the current time in milliseconds, or one past the last key when that
            // time was already given, so every registration gets its own key.
            long key =  Math.max(System.currentTimeMillis(), mLastKey + 1);
            // Example: two calls in the same millisecond 5000 get keys 5000 and 5001; a third call
            // at time 5001 gets 5002, because the last key outruns the clock.
            mLastKey = key;
            if(callback!=null) {
                mcallback.put(key,callback);
                callBackType.put(type,key);
            }
            return key;
        }

    }


    /**
     * Builds one shared instance around the application context, so an Activity passed in is not
     * retained; destroy clears it so that the next call builds a new one.
     */
    public static synchronized SpeechControler getInstance(Context context){

        if (mInstance == null) {
            synchronized (SpeechControler.class) {
                if (mInstance == null) {
                    mInstance = new SpeechControler(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private SpeechControler(Context context ){
        mContext = context;
        // The version is checked only here, so a car app installed or updated later is seen only
        // after destroy and a new getInstance.
        isOldSDK = isOldSDK(mContext);
    }

    /**
     * 初始化操作
     */
    @Override
    public void init(String appsecret , String appkey, String packid) {
        // After the base setup, asks the car app's local media service to start, marked by the
        // startLocalService extra; setPackage limits the intent to that app.
        super.init(appsecret,appkey,packid);
        Intent intent = new Intent(LOCAL_SERVICE_NAME);
        intent.putExtra("startLocalService", true);
        intent.setPackage(PAGE_NAME);
        mContext.startService(intent);
        mScContentProviderUtil = ScContentProviderUtil.getInstance(mContext);

    }

    public void destroy() {
        // Reverses init: base teardown, then stopping the local service, then releasing the
        // singleton.
        super.destory();
        Intent intent = new Intent(LOCAL_SERVICE_NAME);
        intent.setPackage(PAGE_NAME);
        mContext.stopService(intent);
        mInstance = null;

    }


    //设置播放模式
    @Override
    public void setPlayModel(String mode, int id ,IMainDataCallback<String> l){
        // When checkConnectionStatus fails, the request is dropped and l is never called; a
        // RemoteException instead reports to l on the calling thread. The other request methods
        // below follow the same pattern.
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeModelName);
            mSpeechControler.setPlayModel(mode,id,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }


    /**
     * 通过title得到专辑或者声音列表
     * @param title
     * @param page
     * @param count
     * @param searchType : 1 ：通过title获取到专辑列表
     *                   2:  通过title获取到声音列表
     */
    @Override
    public void getSourseLists(String title, int categoryid ,int page, int count, int searchType, IMainDataCallback l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            // searchType 1 expects a SearchAlbumList reply (code 1); any other value, e.g. 2,
            // expects a SearchTrackList (code 2).
            int  type = searchType == 1?CodeSearchAlbumList:CodeSearchTrackList;
            long key = putMapCallBack(l,type);
            mSpeechControler.getSourseLists(title,categoryid,page,count,searchType,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 通过albumId得到声音列表
     * @param albumId
     * @param page
     * @param count
     * @param l
     */
    @Override
    public void browseAlbums(long albumId, int page, int count, IMainDataCallback<CommonTrackList<Track>> l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeCommonTrackList);
            mSpeechControler.browseAlbums(albumId, page, count,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 播放声音
     */
    @Override
    public void setPlayByTrack(Track track ,IMainDataCallback<String> callback){
        playTrack(track,callback);
    }


    /**
     * 播放专辑声音列表中的某一条
     * @param commonTrackList
     * @param index
     * @param callback
     */
    @Override
    public void setPlayByAlbumTracks(CommonTrackList<Track> commonTrackList, int index, IMainDataCallback<String> callback){
        playCommontTrackList(commonTrackList,index,callback);
    }

    @Override
    protected String getPlayServiceName() {
        return PLAY_SERVICE_NAME;
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    /**
     * 获取分类列表
     * @param l
     */
    @Override
    public void getCategoryList(IMainDataCallback<List<CategoryModel>> l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeGetCategoryModel);
            mSpeechControler.getCategoryModelList(key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }


    /**
     * 设置播放内容是那种类型的
     * @param categoryId
     * @param l
     */
    @Override
    public void setCategoryId(int categoryId,IMainDataCallback<String> l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeSetCategoryId);
            mSpeechControler.setCategoryId(categoryId,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 得到声音或者专辑的热门内容
     * @param isTrack true :表示得到的是热门音频，否则是热门专辑
     * @param pageId  得到内容的页码
     * @param pageSize
     * @param l  回调数据
     */
    @Override
    public void getHotContent(boolean isTrack , int pageId , int pageSize , IMainDataCallback l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            // isTrack true parses the reply as a TrackHotList (code 5); false parses it as an
            // AlbumList (code 6).
            long key = putMapCallBack(l,isTrack?CodeGetHotTrack:CodeGetHotAlbum);
            mSpeechControler.getHotContent(isTrack,pageId,pageSize, key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 得到历史收听的列表
     * @param l
     */
    @Override
    public void getHisListTracks(IMainDataCallback<List<Track>> l){
        // Read synchronously from the shared content provider, without a service connection check.
        // No row gives an empty list. The cursor is closed on every path.
        List<Track> albums = new ArrayList<>();
        Cursor query = mResolver.query(SHARE_DATA_CONTENT_URI, null, null, null, null);
        try {

            if(query!=null && query.moveToFirst()){
                // Only the first row's history_listener_data column is read; it holds the history
                // as a JSON array of Track.
                String string = query.getString(query.getColumnIndexOrThrow("history_listener_data"));

                Type type = new TypeToken<List<Track>>() {}.getType();

                Gson gson = new Gson();

                albums = gson.fromJson(string, type);

                if(mDebugCallBack!=null) {
                    mDebugCallBack.successCallBack(string);
                }
            }
            // Delivered on the calling thread, not through the UI handler as the remote replies
            // are.
            l.successCallBack(albums);
        } catch (Exception e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
            if(mDebugCallBack!=null) {
                mDebugCallBack.errCallBack(e.getMessage());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

    }

    /**
     * 打开车载应用并继续播放
     * @param context
     */
    public void openAppAndContinuePlay(Context context){
        try {
            Intent intent = new Intent();

            // An implicit intent with the tingcar scheme and msg_type=continue_play, so whichever
            // activity handles that URI is launched.
            intent.setData(Uri.parse("tingcar://welcome?msg_type=continue_play"));
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing handler, or a launch the given context cannot make, is only logged.
            e.printStackTrace();
        }
    }


    @Override
    public void getTrackListByLastTrackId(long albumid, long trackId, int count,IMainDataCallback<LastPlayTrackList> l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeGetListByHisTrack);
            mSpeechControler.getTrackListByLastTrack(albumid,trackId,count ,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }
    }

    /**
     * 通过分类id得到专辑列表
     */
    @Override
    public void getAlbumByCategoryId(long categoryId,int page, int count,IMainDataCallback<AlbumList> l){
        if(!checkConnectionStatus()){
            return;
        }
        try {
            long key = putMapCallBack(l,CodeGetAlbumByCategoryId);
            mSpeechControler.getAlbumByCategoryId(categoryId,page,count,key);
        } catch (RemoteException e) {
            e.printStackTrace();
            if(l!=null) {
                l.errCallBack(e.getMessage());
            }
        }

    }


    @Override
    public void stopAndExitApp(){
        // Pauses playback first, then sends the exit action as a broadcast with no package set, so
        // any receiver registered for that action gets it.
        pause();
        Intent intent = new Intent();
        intent.setAction(Constants.EXIT_APP_BRO);
        mContext.sendBroadcast(intent);
    }

    private boolean isOldSDK(Context context){
        int versionCode = getVersionCode(context);
        // A versionCode above 4 selects the keyed callback. Example: 5 gives false; 4 or 3 gives
        // true; -1, meaning not found, also gives true after logging.
        if(versionCode>IS_OLD){
            return false;
        }
        if(versionCode == -1){
            Log.e(TAG,"没有安装车载应用");
        }
        return true;
    }

    private int getVersionCode(Context context){
        // Scans every installed package, skips those with FLAG_SYSTEM, and returns the versionCode
        // of the first non-system one named PAGE_NAME, else -1. A car app installed as a system
        // app is therefore reported as -1.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            //判断系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //判断包名
                    if(PAGE_NAME.equals(packageInfo.packageName)){
                        return packageInfo.versionCode;
                    }

            }
        }
        return -1;

    }

    public void collectAlbum(Album album) {
        mScContentProviderUtil.collectAlbum(album);
    }

    public void collectAlbum(final long id, final ICollectCallback collectCallback) {
        // Two steps: fetch the album through getAlbumById, then write it through the content
        // provider. The reply arrives on the UI handler.
        getAlbumById(id, new IMainDataCallback() {
            @Override
            public void successCallBack(Object obj) {
                mScContentProviderUtil.collectAlbum((Album) obj);
                // Success is judged by reading the stored state back, not by the write call
                // itself.
                if(isCollectedAlbum(id)){
                    collectCallback.success();
                }else{
                    collectCallback.defail();
                }

            }

            @Override
            public void errCallBack(String content) {
                    collectCallback.defail();
            }
        });


    }

    public void unCollectAlbum(Album album) {
        mScContentProviderUtil.unCollectAlbum(album);
    }

    public void unCollectAlbum(final long id,final ICollectCallback collectCallback) {
        getAlbumById(id, new IMainDataCallback() {
            @Override
            public void successCallBack(Object obj) {
                mScContentProviderUtil.unCollectAlbum((Album) obj);
                // Inverse check: the uncollect succeeded only if the album is no longer stored.
                if(isCollectedAlbum(id)) {
                    collectCallback.defail();

                }else {
                    collectCallback.success();
                }

            }

            @Override
            public void errCallBack(String content) {
                collectCallback.defail();
            }
        });
    }

    /*
        是否收藏了专辑
     */
    public boolean isCollectedAlbum(long albumId) {
        // The lookup receives a fresh Album that carries only the id.
        Album album = new Album();
        album.setId(albumId);
        return mScContentProviderUtil.isCollectedAlbum(album);
    }

    /*
      通过专辑id 获取到一个专辑的实体类
     */
    private void getAlbumById(long id,IMainDataCallback l) {
        try {
            // The returned key is not passed on. The reply comes back through mCustomCallBack even
            // for newer car apps, and that stub finds the callback through callBackType's newest
            // entry for code 13. No connection check is made first.
            putMapCallBack(l,CodeGetAlbum);
            mSpeechControler.getAlbumById(id,mCustomCallBack);
        } catch (Exception e) {
            // An unbound service or a failed call is reported to the caller.
            l.errCallBack(e.getMessage());
        }
    }

    private IMainDataCallback<String> mDebugCallBack;
    /**
     * Receives the raw JSON of each success and the message of each single-key error, before the
     * caller's own callback runs.
     */
    public void setDebugBack(IMainDataCallback<String> callback){
        this.mDebugCallBack = callback;
    }

    @Override
    public long getCallBackMap(IMainDataCallback<?> callBack, int code) {
        // Lets code outside this class register a callback and get a key to pass with its own
        // remote call.
        return putMapCallBack(callBack,code);
    }

    private IServiceBindSuccessCallBack serviceBindSuccessCallBack;
    @Override
    protected IServiceBindSuccessCallBack getServiceBindSuccessCallBack() {
        // Null until registerServiceBindSuccessCallBack stores a listener; the base class asks for
        // it through this override.
        return serviceBindSuccessCallBack;
    }



    @Override
    public void registerServiceBindSuccessCallBack(IServiceBindSuccessCallBack callBack) {
        this.serviceBindSuccessCallBack = callBack;
    }
}
