/*
 * Wraps a bound remote player service in a process-wide singleton that exposes playback, search
 * and browse commands. init starts the app's local media and player services, binds to the player
 * service and stores keys, either as given or decrypted. onServiceConnected then sends those keys
 * to the service and registers a callback. Each command checks mConnected and returns a default
 * (nothing, false or -1) until the connection arrives or after it drops. Results come back through
 * the callback as JSON strings and are posted to the caller's Handler; destroy unbinds and clears
 * the singleton.
 */
package com.ximalaya.speechcontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.speechcontrol.config.DES3Utils;
import com.ximalaya.speechcontrol.config.XmFmConfig;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;

public class SpeechControler implements IControler, Constants {
	private static final String TAG = "SpeechControler";
	/**
	 * Remote player interface, null until onServiceConnected and set back to null on a disconnect.
	 */
	private IXmPlayer mSpeechControler;
	private static SpeechControler mInstance = null;

	private Context mContext;	
	private String mAppSecret;
	private String mAppKey;
	private String mPackId;
	private Handler mHandler;
	private boolean mBindRet = false;//是否绑定上service
	/**
	 * Set only when the service connection arrives; checkConnectionStatus reads it before every
	 * remote call.
	 */
	private boolean mConnected = false;

	/**
	 * Stores the application context rather than the one passed in, so a long-lived singleton does
	 * not hold an Activity.
	 */
	public static synchronized SpeechControler getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SpeechControler.class) {
				if (mInstance == null) {
					mInstance = new SpeechControler(context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	private SpeechControler(Context context) {
		mContext = context;
	}

	@Override
	public void init(String appsecret, String appkey, String packid, Handler handler) {
		// Kept for mCustomCallBack, which posts every search, list and error result to this
		// Handler.
		mHandler = handler;
		
		// Starts the local media service, flagged by an extra, then the player service; setPackage
		// ties both intents to the player app's package.
		Intent intent = new Intent(Constants.LocalServiceName);
		intent.putExtra("startLocalService", true);
		intent.setPackage(Constants.PageName);
		mContext.startService(intent);
		
		Intent it = new Intent(Constants.PlayServiceName);
		it.setPackage(Constants.PageName);
		mContext.startService(it);
		Log.d(TAG, "init---mBindRet = "+mBindRet+"; useInputkey: "+XmFmConfig.isUseInputKey());
		// Avoids a second bind on repeated init calls; true here only means the bind was accepted,
		// and the binder arrives later in onServiceConnected.
		if (!mBindRet) {
			mBindRet = mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
		
		// onServiceConnected reads these three fields and passes them to the service's init.
		if (XmFmConfig.isUseInputKey()) {
			mAppSecret = appsecret;
			mAppKey = appkey;
			mPackId = packid;
		} else {
			getDecodeKeys(appsecret, appkey);
		}
	}
	
	/*
	 * 解密传入的十六进制密文得到实际的appkey和appsecret，packid使用固定值
	 */
	private void getDecodeKeys(String appsecret, String appkey) {
		// Each key is a hex string turned into bytes, decrypted, then rebuilt with the platform
		// default charset; if any step throws, fields not yet assigned keep their earlier values,
		// null on first use.
		try {
			mAppSecret = new String(DES3Utils.decryptMode(DES3Utils.hexStr2ByteArr(appsecret)));
			mAppKey = new String(DES3Utils.decryptMode(DES3Utils.hexStr2ByteArr(appkey)));
			mPackId = XmFmConfig.XMFM_PACK_ID;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * 销毁，用户退出程序时调用，防止内存泄漏
	 */
	public void destroy() {
		// Pausing first, while still connected, lets the pause reach the service before it is
		// unbound; the data callback is unregistered before the unbind as well.
		pause();
		// Uses the binder while still bound; if it was never connected, only the unbind and
		// stopService steps below have an effect.
		try {
			if (mSpeechControler != null) {
				mSpeechControler.unregisteCustomDataCallBack(mCustomCallBack);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (mBindRet) {
			mContext.unbindService(conn);
			mBindRet = false;
		}
		
		Intent it = new Intent(Constants.PlayServiceName);
		it.setPackage(Constants.PageName);
        mContext.stopService(it);
        // The next getInstance builds a new controller, which needs init again before any command
        // works.
        mInstance = null;
	}

	/**
	 * 播放下一首歌曲
	 */
	@Override
	public void playNext() {
		// Commands sent before the connection arrives are dropped, not queued.
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.playNext();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放上一首歌曲
	 */
	@Override
	public void playPre() {
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.playPre();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause() {
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.pausePlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.stopPlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否正在播放音频
	 */
	@Override
	public boolean isPlaying() {
		// false here also means not connected or a failed remote call.
		if (!checkConnectionStatus())
			return false;

		try {
			return mSpeechControler.isPlaying();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置当前模式
	 */
	@Override
	public void setPlayModel(String str, int modelId) {
		// The string is the mode name and the int is the category id, passed on unchanged.
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.setPlayModel(str, modelId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 继续播放，或者播放音频(最近一次)
	 * 或者从暂停后直接播放
	 */
	@Override
	public void play() {
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.startPlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}	
	}


	@Override
	public void setCategoryId(int cateId) {      
		if (!checkConnectionStatus())
			return;

		try {
			mSpeechControler.setCategoryId(cateId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 防止service连接异常
	 */
	public boolean checkConnectionStatus() {
		// Logs each check, so every guarded command leaves a log line.
		Log.d(TAG, "checkConnectionStatus---mConnected---"+mConnected);
		if (!mConnected)
			return false;// service未连接


		return true;
	}

	/**
	 * 是否有下一个可用的
	 */
	@Override
	public boolean hasNext() {

		if (!checkConnectionStatus())
			return false;

		try {
			return mSpeechControler.hasNextSound();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 是否有上一个可用的
	 */
	@Override
	public boolean hasPre() {

		if (!checkConnectionStatus())
			return false;

		try {
			return  mSpeechControler.hasPreSound();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * 获得播放器状态
	 * 
	 * @return 播放状态，未连接或出错时为-1
	 */
	@Override
	public int getPlayerStatus() {

		// -1 covers both the unconnected case and a RemoteException, so it cannot tell them apart.
		if (!checkConnectionStatus())
			return -1;

		try {
			return  mSpeechControler.getPlayerStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 获得可选的模式列表
	 */
	@Override
	public void getCategoryList() {
		if (!checkConnectionStatus())
			return;
		
		try {
			mSpeechControler.getCategoryModelList();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停播放，并且发送退出喜马拉雅程序的广播
	 */
	@Override
	public void stopAndExitApp() {
		// pause does nothing when not connected, but the exit broadcast is still sent, carrying
		// only the action.
		pause();
		Intent it = new Intent();
		it.setAction(Constants.ExitAppBro);
		mContext.sendBroadcast(it);	
	}

	/**
	 * 根据关键词获取播主、专辑、声音 / 声音列表，结果通过init()传入的Handler返回。
	 * 
	 * @param name 关键词（声音名称、专辑名称、播主名称）
	 * @param categoryId 分类id
	 * @param pageId 	页码
	 * @param pageSize 	数量
	 * @param searchType 搜索类型
	 */
	@Override
	public void getSourseLists(String name, int categoryId, int pageId,
			int pageSize, int searchType) {
		// Returns at once; results arrive later through mCustomCallBack.onSuccess.
		if (!checkConnectionStatus())
			return;
		
		try {
			mSpeechControler.getSourseLists(name, categoryId, pageId, pageSize, searchType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 搜索专辑下内容，结果通过init()传入的Handler返回。
	 * 
	 * @param albumId 专辑id
	 * @param pageId 页码
	 * @param pageSize 单页数量
	 */
	@Override
	public void browseAlbums(long albumId, int pageId, int pageSize) {
		if (!checkConnectionStatus())
			return;
		
		try {
			mSpeechControler.browseAlbums(albumId, pageId, pageSize);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用喜马拉雅播放某一首
	 */
	@Override
	public void setPlayByTrack(Track track) {
		if (!checkConnectionStatus())
			return;
		// A null track is ignored without any message to the Handler.
		if (track == null)
			return;
		
		try {
			// The remote interface takes strings, so the Track is sent as Gson JSON.
			mSpeechControler.setPlayByTrack(new Gson().toJson(track));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用喜马拉雅播放某一专辑内容
	 * 
	 * @param commonTrackList 单曲列表
	 * @param playIndex track单曲播放索引
	 */
	@Override
	public void setPlayByAlbumTracks(CommonTrackList commonTrackList,
			int playIndex) {
		if (!checkConnectionStatus())
			return;
		
		// Only a negative index is rejected here; an index past the end of the list is passed on
		// unchanged.
		if ((commonTrackList== null) || (playIndex < 0))
			return;
		
		try {
			mSpeechControler.setPlayByAlbumTracks(new Gson().toJson(commonTrackList), playIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binding callbacks that hold the only reference to the remote player and drive mConnected.
	 */
	private ServiceConnection conn = new ServiceConnection() {  
		@Override  
		public void onServiceConnected(ComponentName name, IBinder service) {  
			Log.d(TAG, "onServiceConnected");
			mConnected = true;
			mSpeechControler = IXmPlayer.Stub.asInterface(service);  
			try {
				// Registration follows init so results can reach mHandler; if either call throws,
				// mConnected stays true.
				mSpeechControler.init(mAppSecret, mAppKey, mPackId);
				mSpeechControler.registeCustomDataCallBack(mCustomCallBack);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}  
		@Override  
		public void onServiceDisconnected(ComponentName name) {
			// Clearing mBindRet lets a later init bind again; commands return defaults until then.
			Log.w(TAG, "onServiceDisconnected-----------");
			mBindRet = false;
			mConnected = false;
			try {
				if(mSpeechControler != null) {
					mSpeechControler.unregisteCustomDataCallBack(mCustomCallBack);
				}
				mSpeechControler = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}  
	};

	/**
	 * Runs on a binder thread; obtainMessage(...).sendToTarget hands each result to the Handler's
	 * own thread.
	 */
	private IXmCustomDataCallBack.Stub mCustomCallBack = new IXmCustomDataCallBack.Stub() {
		@Override
		public void onSuccess(String playListJsonStr, int rsType)
		throws RemoteException {
			// Results are dropped if no Handler was given or the JSON is null.
			if (mHandler == null || playListJsonStr == null)
				return;
			// what is the service's result type, matched against the Constants codes, and obj is
			// the JSON string.
			mHandler.obtainMessage(rsType, playListJsonStr).sendToTarget();
		}

		@Override
		public void onError(String errorMessage) throws RemoteException {
			if (mHandler == null)
				return;
			// Errors use CodeErr with the message as obj; a null message is still posted.
			mHandler.obtainMessage(Constants.CodeErr, errorMessage).sendToTarget();
		}
	};

}
