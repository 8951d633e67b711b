/*
 * Wraps a remote playback-control service reached over a bound AIDL binder. It forwards each
 * control call and sends asynchronous replies back to the caller's callbacks on the main thread.
 * init() starts and binds the service, and onServiceConnected stores the binder proxy, links a
 * death watcher and registers one shared reply stub. Every remote call first runs
 * checkConnected(), which re-runs init() and drops the call when the link is down. Calls that
 * expect data register a callback under a fresh long key, pass that key to the service, and the
 * reply stub later uses the echoed key and type to parse and deliver the result or error.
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
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.carbusiness.service.IControler;
import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过绑定车机端播放控制服务（AIDL）来控制播放器
 *
 * 使用方法：
 * 1. 调用 init(Context context, IServiceBindStatusCallBack callBack) 绑定服务，callBack 可监听绑定成功或失败
 * 2. 通过 getInstance() 调用各控制方法
 */
public class XmPlayerControler implements IPlayerControler {
    private final static String TAG = "XmPlayerControler";
    /**
     * Kept until onDestroy() sets it back to null; the next getInstance() then builds a fresh
     * object that must be init()ed again.
     */
    private static XmPlayerControler instance;
    /**
     * Listener and callback deliveries are posted here so they run on the main thread, whichever
     * binder thread the event came in on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public static synchronized XmPlayerControler getInstance() {
        if (instance == null) {
            synchronized (XmPlayerControler.class) {
                instance = new XmPlayerControler();
            }
        }
        return instance;
    }

    /**
     * Saved by init() and reused by checkConnected() to rebind; it stays null until init() runs.
     */
    private Context mContext;

    /*
    * 按请求 key 保存回调
    * */
    private final Map<Long, IDataCallback> mCallbackMap = new HashMap<>();

    /**
     * Maps a request type to the key most recently issued for it; a later request of the same type
     * overwrites the entry.
     */
    private Map<Integer, Long> callBackType = new HashMap<Integer, Long>();

    /**
     * Types 105 to 108 and 202 to 204 are keyed replies. getSuccessInfo parses only 105, 106 and
     * 108 and passes the others through as the raw string.
     */
    private final static int TYPE_GET_RADIO_DATA = 105;

    private final static int TYPE_COLLECT_OR_NOT = 106;

    private final static int TYPE_RECOMMEND_TRACK_LIST = 107;

    private final static int TYPE_GET_NLU_SEARCH = 108;

    /**
     * Types 201 and 301 arrive unrequested and go to the listeners in mDataCallback rather than
     * through the key map.
     */
    private final static int TYPE_FRAGMENT_REFRESH = 201;

    private final static int TYPE_PLAY_NEXT = 202;

    private final static int TYPE_PLAY_PREVIOUS = 203;

    private final static int TYPE_PLAY_KEYWORD = 204;

    private final static int TYPE_PLAY_PAUSE = 301;

    /**
     * Used both as the intent action and as the class name of the explicit component in init().
     */
    private String CONTROLER_SERVICE_NAME = "com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler";
    private String PACKAGE_NAME = "com.ximalaya.ting.android.car";
    private String PACKAGE_NAME_ECARX = "com.ximalaya.ting.android.ecarx";

    /**
     * Set when bindService returns true or the service connects, and cleared on death, disconnect
     * and onDestroy(). It keeps init() from binding twice.
     */
    private boolean mBindRet;
    /**
     * True only between onServiceConnected and the next disconnect, death or onDestroy().
     */
    private boolean mConnected;
    /**
     * Created in init(); getSuccessInfo depends on it, so replies can be parsed only after init()
     * has run.
     */
    private Gson mGson;

    private IControler mControler;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.w(TAG, "onServiceConnected: ");
            mConnected = true;
            mBindRet = true;
            // Turns the raw binder into the service interface, which is a proxy when the service
            // runs in another process.
            mControler = IControler.Stub.asInterface(iBinder);
            try {
                // The death notice comes on a binder thread, so state is cleared there and only
                // the failure callback is posted to the main thread.
                mControler.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        mBindRet = false;
                        mControler = null;
                        mConnected = false;
                        Log.w(TAG, "link death: ");
                        if (serviceBindSuccessCallBack != null) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    serviceBindSuccessCallBack.failed();
                                }
                            });
                        }
                    }
                }, 0);
                // Registers the single reply stub; without it no keyed reply or listener event
                // would arrive.
                mControler.registerDataCallback(mDataCallback);
                // Success is reported only after linking and registering both went through; if
                // either throws, only the log in the catch records it.
                if (serviceBindSuccessCallBack != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceBindSuccessCallBack.success();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "mServiceConnection.onServiceConnected() bind error");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.w(TAG, "onServiceDisconnected: ");
            // Clears the same state as a binder death. The binding itself remains, which is why
            // onDestroy() still unbinds.
            mConnected = false;
            mBindRet = false;
            mControler = null;
            if (serviceBindSuccessCallBack != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        serviceBindSuccessCallBack.failed();
                    }
                });
            }
        }
    };
    private IServiceBindStatusCallBack serviceBindSuccessCallBack;
    private IFragmentRefreshListener mFragmentRefreshListener;
    private IPlayPauseListener mPlayPauseListener;

    /**
     * 启动并绑定播放控制服务
     * 可以选择设置监听绑定成功失败 创建 IServiceBindStatusCallBack
     * 当收到失败后，可以 根据需求 重新调用init()， 然后设置监听器
     *
     * @param context
     * @param callBack 服务绑定成功失败回调 可传null
     */
    public void init(Context context, IServiceBindStatusCallBack callBack) {
        mContext = context;
        // Package and component are both set, so the intent resolves only to that one service.
        Intent intent = new Intent(CONTROLER_SERVICE_NAME);
        intent.setPackage(PACKAGE_NAME);
        ComponentName componentName = new ComponentName(PACKAGE_NAME, CONTROLER_SERVICE_NAME);
        intent.setComponent(componentName);
        // From Android O on, the platform requires startForegroundService for starting a service
        // from the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        // checkConnected() calls init() on every failed check; this guard keeps those calls from
        // stacking binds. After onDestroy() the connection is gone, and nothing is bound.
        if (!mBindRet && mServiceConnection != null) {
            mBindRet = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // A null callBack keeps the earlier one, so checkConnected() can pass the stored callback
        // back in without losing it.
        if (callBack != null) {
            this.serviceBindSuccessCallBack = callBack;
        }
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    /**
     * 此方法要调用在当前的页面onDestroy()
     */
    @Override
    public void onDestroy() {
        // Unbinds whenever init() has bound, even after a disconnect, since the binding outlives
        // it; then clears the singleton so the next getInstance() starts over.
        if (mContext != null && mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mBindRet = false;
        }
        mConnected = false;
        mControler = null;
        mServiceConnection = null;
        instance = null;
    }


    /**
     * 设置播放列表 ID
     *
     * @param listId
     */
    @Override
    public void setPlayListId(int listId) {
        if (!checkConnected()) return;
        try {
            mControler.setPlayListId(listId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three conditions must hold. Otherwise it starts a rebind through init() and returns
     * false at once; the current call is dropped rather than queued, so callers should retry after
     * success().
     */
    private boolean checkConnected() {
        if (mConnected && mBindRet && mControler != null) {
            return true;
        } else {
            init(mContext, serviceBindSuccessCallBack);
            return false;
        }
    }

    /**
     * 前进15秒
     *
     * @return
     */
    @Override
    public boolean forward15s() {
        // Returns false both when not connected and when the remote call throws, so callers cannot
        // tell these cases from a real false reply.
        if (!checkConnected()) return false;
        try {
            return mControler.forward15s();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 后退15秒
     *
     * @return
     */
    @Override
    public boolean reverse15s() {
        if (!checkConnected()) return false;
        try {
            return mControler.reverse15s();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示播放界面，可用于跳转当前播放页
     */
    @Override
    public void showPlayFragment() {
        if (!checkConnected()) return;
        try {
            mControler.showPlayFragment();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出当前界面，相当于进入当前界面的上一层
     */
    @Override
    public void goBack() {
        if (!checkConnected()) return;
        try {
            mControler.goBack();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按位置及 FM 频率获取电台列表
     *
     * @param latitude
     * @param longitude
     * @param fm
     * @param callback      会拿到解析后的 IOTRadio
     */
    @Override
    public void getRadioListByLocation(double latitude, double longitude, float fm, IDataCallback<IOTRadio> callback) {
        if (!checkConnected()) return;
        try {
            // The key is created and the callback stored before the remote call; if that call
            // throws, the entry stays in the map until a reply or a -100 error removes it.
            mControler.getRadioListByLocation(latitude, longitude, fm, putMapCallBack(callback, TYPE_GET_RADIO_DATA));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前页面；未连接时返回 -1，调用出错返回 0
     * @return
     */
    @Override
    public int getCurrentPage() {
        if (!checkConnected()) return -1;
        try {
            return mControler.getCurrentPage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 收藏以及取消收藏
     *
     * @param collect 是否收藏 true 为收藏 ； false为取消收藏
     * @param callback
     */
    @Override
    public void collectOrUncollect(boolean collect, IDataCallback<PostResponse> callback) {
        if (!checkConnected()) return;
        try {
            // The reply comes back as type 106 and is parsed into a PostResponse before delivery.
            mControler.collectOrNot(collect, putMapCallBack(callback, TYPE_COLLECT_OR_NOT));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐声音列表
     * @param type
     * @param callback 会拿到服务返回的原始字符串
     */
    @Override
    public void getRecommendTrackList(int type, IDataCallback<String> callback) {
        if (!checkConnected()) return;
        try {
            // Type 107 is not parsed, so the callback gets the raw JSON text from the service.
            mControler.getRecommendTrackList(type, putMapCallBack(callback, TYPE_RECOMMEND_TRACK_LIST));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * NLU 语义搜索
     *
     * @param word     内容
     * @param callback 回调
     */
    @Override
    public void getNLUSearch(String word, IDataCallback<PostResponse> callback) {
        if (!checkConnected()) return;
        try {
            // The reply comes back as type 108 and is parsed into a PostResponse.
            mControler.getNLUSearch(word, putMapCallBack(callback, TYPE_GET_NLU_SEARCH));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置车机账号信息
     *
     * @param pateoId
     * @param ximaToken
     * @param ximaUid
     * @param ximaRefreshToken
     * @param joinActivity
     * @param activityPeriod
     * @param pateoParams
     * @param pateoGateway
     * @param visitorType
     */
    @Override
    public void setPeteoInfo(String pateoId, String ximaToken, String ximaUid, String ximaRefreshToken, boolean joinActivity, int activityPeriod, String pateoParams, String pateoGateway, int visitorType) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoInfo(pateoId, ximaToken, ximaUid, ximaRefreshToken, joinActivity, activityPeriod, pateoParams, pateoGateway, visitorType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 传入车机账号 token
     *
     * @param pateoToken
     */
    @Override
    public void setPeteoToken(String pateoToken) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoToken(pateoToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置车机账号 用户信息
     *
     * @param nickName
     * @param avatar
     * @param phone
     */
    @Override
    public void setPeteoUserInfo(String nickName, String avatar, String phone) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoUserInfo(nickName, avatar, phone);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出车机账号时调用此方法
     */
    @Override
    public void setPeteoLogout() {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoLogout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放下一首
     */
    @Override
    public void playNext(IDataCallback<String> callback) {
        if (!checkConnected()) return;
        try {
            // Type 202 has no case in getSuccessInfo, so the callback receives the service's
            // string unchanged.
            mControler.playNext(putMapCallBack(callback, TYPE_PLAY_NEXT));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放上一首
     */
    @Override
    public void playPrevious(IDataCallback<String> callback) {
        if (!checkConnected()) return;
        try {
            mControler.playPrevious(putMapCallBack(callback, TYPE_PLAY_PREVIOUS));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放模式设置
     * @param mode
     */
    @Override
    public void setPlayMode(PlayMode mode) {
        if (!checkConnected()) return;
        try {
            // The mode crosses the binder as its toString() text, so the service must recognize
            // those names.
            mControler.setPlayMode(mode.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按关键词搜索并播放
     * @param word
     * @param type
     * @param callback
     */
    @Override
    public void setPlayKeyword(String word, int type, IDataCallback callback) {
        if (!checkConnected()) return;
        try {
            // The callback is untyped; type 204 falls to the default in getSuccessInfo, so it
            // receives the raw string.
            mControler.setPlayKeyword(word, type, putMapCallBack(callback, TYPE_PLAY_KEYWORD));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last key issued; it is read and written only under the mCallbackMap lock.
     */
    private long mLastKey;
    /**
     * The key is the current time in milliseconds, or one past the last key when that time was
     * already given. The service echoes it in onSuccess/onError to find the callback. A null
     * callback still gets a key, but nothing is stored, so its reply is ignored.
     */
    private <T> long putMapCallBack(IDataCallback<T> callback, int type) {
        long key;
        synchronized (mCallbackMap) {
            // Example: three calls in the same millisecond 1000 get keys 1000, 1001 and 1002; a
            // later call at 1500 gets 1500 again.
            key = Math.max(System.currentTimeMillis(), mLastKey + 1);
            mLastKey = key;
            if (callback != null) {
                mCallbackMap.put(key, callback);
                callBackType.put(type, key);
            }
        }
        return key;
    }

    /**
     * Parsing happens on the binder thread under the lock; delivery happens on the main thread. If
     * the content does not parse or success() throws, the callback receives error(-2). The entry
     * is removed only after delivery.
     */
    private void loadSuccessBack(String content, final int type, final long key) {
        synchronized (mCallbackMap) {
            final IDataCallback callback = mCallbackMap.get(key);
            if (callback != null) {
                final Object object;
                try {
                    // Parsing follows the type sent back by the service, not the type the request
                    // was registered under.
                    object = getSuccessInfo(type, content);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Called while holding the lock; Java monitors are reentrant, so the nested
                    // synchronized in loadErrBack does not block.
                    loadErrBack(-2, "Json格式出错", key);
                    return;
                }
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.success(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.error(-2, "Json格式出错");
                        }
                        synchronized (mCallbackMap) {
                            mCallbackMap.remove(key);
                        }
                    }
                });
            }
        }
    }

    /**
     * A key of -100 broadcasts msg to every pending callback with code -1, ignoring the given
     * code, and empties the map. Other keys reach only their own callback, which is then removed.
     * Both run on the main thread.
     */
    private void loadErrBack(final int code, final String msg, final long randomkey) {
        synchronized (mCallbackMap) {
            if (randomkey == -100) {
                for (Map.Entry<Long, IDataCallback> entry : mCallbackMap.entrySet()) {
                    final IDataCallback callback = entry.getValue();
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(-1, msg);
                        }
                    });
                }
                // Each posted task already holds its own callback, so emptying the map here does
                // not stop those deliveries.
                mCallbackMap.clear();
            } else {
                // Keys with no stored callback, including those issued for null callbacks, are
                // dropped with no delivery.
                final IDataCallback callback = mCallbackMap.get(randomkey);
                if (callback != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(code, msg);
                            synchronized (mCallbackMap) {
                                mCallbackMap.remove(randomkey);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Malformed JSON makes Gson throw, and loadSuccessBack turns that into error(-2). Type 107 and
     * any unlisted type return the input unchanged.
     */
    private Object getSuccessInfo(int type, String json) {
        switch (type) {
            case TYPE_GET_RADIO_DATA:
                // IOTRadio is not generic, so this TypeToken resolves to the same type as
                // IOTRadio.class.
                return mGson.fromJson(json, new TypeToken<IOTRadio>() {
                }.getType());
            case TYPE_COLLECT_OR_NOT:
                return mGson.fromJson(json, PostResponse.class);
            case TYPE_RECOMMEND_TRACK_LIST:
                return json;
            case TYPE_GET_NLU_SEARCH:
                return mGson.fromJson(json, PostResponse.class);
            default:
                break;
        }
        return json;
    }

    private com.ximalaya.ting.android.car.carbusiness.service.IDataCallback.Stub mDataCallback =
            new com.ximalaya.ting.android.car.carbusiness.service.IDataCallback.Stub() {
                @Override
                public void onSuccess(final String content, final int type, long randomKey) {
                    // A page refresh with no listener set is dropped, since this branch does
                    // nothing else.
                    if (type == TYPE_FRAGMENT_REFRESH) {
                        if (mFragmentRefreshListener != null) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFragmentRefreshListener.showFragment(content);
                                }
                            });
                        }
                    } else if (type == TYPE_PLAY_PAUSE && mPlayPauseListener != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // content must be a decimal integer; it is parsed inside the
                                // posted task, so a bad value throws on the main thread.
                                mPlayPauseListener.playPause(Integer.parseInt(content));
                            }
                        });
                    } else {
                        loadSuccessBack(content, type, randomKey);
                    }
                }

                @Override
                public void onError(int code, String msg, long randomKey) {
                    // Errors are not routed by type, only by key; the key -100 fails every pending
                    // callback.
                    loadErrBack(code, msg, randomKey);
                }
            };

    @Override
    public void setFragmentRefreshListener(IFragmentRefreshListener listener) {
        // Pass null to stop page-refresh events; the binder thread reads this field without
        // locking.
        mFragmentRefreshListener = listener;
    }

    @Override
    public void setPlayPauseListener(IPlayPauseListener listener) {
        // Pass null to stop play/pause events; the play/pause branch checks this field before
        // posting.
        mPlayPauseListener = listener;
    }

    @Override
    public void setDeviceId(String deviceId) {
        // Like the other setters, the id is lost if the service is not connected yet; call it
        // again after the bind callback's success().
        if (!checkConnected()) return;
        try {
            mControler.setDeviceId(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
