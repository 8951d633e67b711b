/*
 * Measures bytes received and sent by the app's uid, using TrafficStats readings taken at
 * startTrafficStatistic and endTrafficStatistic. It keeps each window with positive totals and
 * periodically posts the collected windows as TRAFFIC events through IXdcsPost. init must run
 * first: it resolves the uid, starts a Timer that fires every PERIOD, and registers a
 * NetWorkChangeReceiver for wifi and connectivity broadcasts. release closes any open window,
 * flushes the list, stops the timer and receiver, and drops the singleton. Start, end and send are
 * synchronized on the instance, so the timer thread and callers do not interleave on the shared
 * window and list.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.player.receive.NetWorkChangeReceiver;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatisticManager {

	private static final String TAG = "TrafficStatisticManager";

	private Context mContext;
	
	private volatile boolean hasInit = false;

	private Timer timer;
	private int uid;
	
	private NetWorkChangeReceiver netWorkChangeReceiver;
	
	private List<TrafficStatisticData> trafficStatisticDataList = new ArrayList<TrafficStatisticData>();

	/**
	 * Flush interval in milliseconds: 30 seconds in debug builds, 30 minutes otherwise.
	 */
	private static final int PERIOD = ConstantsOpenSdk.isDebug ? 30 * 1000 : 30 * 60 * 1000 ;

	/**
	 * 静态单例
	 */
	private static volatile TrafficStatisticManager instance = null;

	private TrafficStatisticManager() {
	}

	/**
	 * Double-checked locking. The volatile instance field makes the constructed object visible to
	 * threads that skip the lock.
	 */
	public static TrafficStatisticManager getInstance() {
		if (null == instance) {
			synchronized (TrafficStatisticManager.class) {
				if (instance == null) {
					instance = new TrafficStatisticManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null context returns without any change. mContext is replaced on every call, even after
	 * initialization.
	 */
	public synchronized void init(Context context) {
		if(context == null){
			return;
		}
		mContext = context.getApplicationContext();
		if(!hasInit){
			uid = getApplicationUid(context);
			// getApplicationUid returns 0 when the lookup throws. In that case hasInit stays
			// false, no timer or receiver exists, and a later init can retry.
			if(uid == 0){
				return;
			}
			timer = new Timer();
			Logger.i(TAG , "init time " + System.currentTimeMillis());
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Logger.i(TAG , "time period " + System.currentTimeMillis());
					// 首次立即触发时不上报
					if(!isFirst){
						sendTrafficStatistic();
					}
					isFirst = false;
				}
			}, 0, PERIOD);
			Logger.i(TAG , "init after");
			hasInit = true;
			registerReceiver(mContext);
		}
	}

	private static boolean isFirst = true ;
	
	public void release() {
		if(mContext == null){
			return;
		}
		
		// The receiver and timer exist only after a successful init, so teardown is skipped
		// otherwise.
		if(hasInit){
			unregisterReceiver(mContext);
			if(timer != null){
				timer.purge();
				timer.cancel();
				timer = null;
			}
		}
		// The open window is closed before sending, so bytes since the last start are included in
		// the final post.
		endTrafficStatistic();
		sendTrafficStatistic();
		
		// Clearing the singleton makes the next getInstance build a fresh, uninitialized manager.
		instance = null;
		
		startState = false;
		NetWorkChangeReceiver.isMobileType = false;
	}
	
	private TrafficStatisticData trafficStatisticData;
	/**
	 * Static, so the flag outlives an instance; release resets it. While it is true, further
	 * starts are ignored until endTrafficStatistic runs.
	 */
	private static volatile boolean startState = false;
	public synchronized void startTrafficStatistic(){
		if(!hasInit || startState){
			return;
		}
		
		trafficStatisticData = new TrafficStatisticData();
		trafficStatisticData.startTime = System.currentTimeMillis();
		trafficStatisticData.startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
		trafficStatisticData.startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
		startState = true;
	}
	
	public synchronized void endTrafficStatistic(){
		if(!hasInit || trafficStatisticData == null || !startState){
			return;
		}
		
		trafficStatisticData.endTime = System.currentTimeMillis();
		trafficStatisticData.endMobileRxBytes = TrafficStats.getUidRxBytes(uid);
		trafficStatisticData.endMobileTxBytes = TrafficStats.getUidTxBytes(uid);
		
		trafficStatisticData.totalMobileRxBytes = trafficStatisticData.endMobileRxBytes - trafficStatisticData.startMobileRxBytes;
		trafficStatisticData.totalMobileTxBytes = trafficStatisticData.endMobileTxBytes - trafficStatisticData.startMobileTxBytes;
		// A window is kept only if both directions moved. For example, rx 5000 with tx 0 is
		// discarded, yet startState is still cleared below.
		if(trafficStatisticData.totalMobileRxBytes > 0l && trafficStatisticData.totalMobileTxBytes > 0l){
			trafficStatisticDataList.add(trafficStatisticData);
			
			Logger.i(TAG, "rxbytes = " + trafficStatisticData.totalMobileRxBytes + " txbytes = " + trafficStatisticData.totalMobileTxBytes);
		}
		
		startState = false;
	}
	
	private synchronized void sendTrafficStatistic(){
		if(trafficStatisticDataList.size() <= 0){
			return;
		}
		
		long totalMobileTxBytes = 0l;
		long totalMobileRxBytes = 0l;
		long totalMobileBytes = 0l;
		for (TrafficStatisticData trafficStatisticData : trafficStatisticDataList) {
			totalMobileRxBytes+=trafficStatisticData.totalMobileRxBytes;
			totalMobileTxBytes+=trafficStatisticData.totalMobileTxBytes;
			totalMobileBytes=totalMobileBytes+trafficStatisticData.totalMobileRxBytes+trafficStatisticData.totalMobileTxBytes;
		}
		Logger.i(TAG, "totalMobileBytes = " + totalMobileBytes + "");
		
		// The list is cleared afterwards whether or not an IXdcsPost service was found, so
		// unposted windows are dropped.
		List<TrafficStatisticData> trafficStatisticData = new ArrayList<TrafficStatisticData>(trafficStatisticDataList);
		
		postDataToXdcs(trafficStatisticData);

		trafficStatisticDataList.clear();
	}

	/**
	 * 上报流量统计
	 */
	private void postDataToXdcs(List<TrafficStatisticData> trafficStatisticData) {
		
		if(trafficStatisticData == null || trafficStatisticData.size() == 0) {
			return;
		}
		List<XdcsEvent> eventList = new ArrayList<>() ;
		for( TrafficStatisticData data : trafficStatisticData) {
			XdcsEvent errorEvent = new XdcsEvent() ;
			Map<String , String> propMap = new HashMap<>();
			propMap.put("start_time" , data.startTime + "") ;
			propMap.put("end_time" , data.endTime + "") ;
			// Reports the combined byte count as a string. For example, tx 1200 plus rx 3400 gives
			// "4600".
			propMap.put("traffic_cost" , data.totalMobileTxBytes + data.totalMobileRxBytes + "") ;
			errorEvent.props = propMap ;
			errorEvent.setType("TRAFFIC");
			errorEvent.setTs(System.currentTimeMillis());
			eventList.add(errorEvent) ;
		}
		IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
		if (xdcsPost != null) {
			xdcsPost.postTraffic(XdcsRecord.createXdcsRecord(eventList));
		}
	}
	
	private void registerReceiver(Context context) {
		Log.i(TAG , "registerReceiver") ;
		netWorkChangeReceiver = new NetWorkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The sticky-broadcast Intent returned here is only logged.
		Intent intent = context.registerReceiver(netWorkChangeReceiver, intentFilter);
		Log.i(TAG , "intent: " + intent) ;
	}
	
	private void unregisterReceiver(Context context) {
		Log.i(TAG , "unregisterReceiver 0") ;
		if(netWorkChangeReceiver != null){
			// Any Throwable from unregistering is caught and logged, and the field is nulled
			// either way. A second release therefore finds nothing to unregister.
			try{
				Log.i(TAG , "unregisterReceiver 1") ;
				context.unregisterReceiver(netWorkChangeReceiver);
				Log.i(TAG , "unregisterReceiver 2") ;
			}catch(Throwable e){
				Log.i(TAG , "unregisterReceiver 3 " + e) ;
				e.printStackTrace();
			}
			netWorkChangeReceiver = null;
		}
	}

	/**
	 * Falls back to 0 when the application info cannot be read; init treats that as failure.
	 */
	private int getApplicationUid(Context context) {
		try {
			ApplicationInfo ai = context.getApplicationInfo();
			return ai.uid;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
}
