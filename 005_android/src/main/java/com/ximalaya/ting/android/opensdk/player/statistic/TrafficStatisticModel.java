/*
 * Accumulates the uid's received and sent bytes over startStatistics/endStatistics pairs into
 * mobileRxBytes and mobileTxBytes. endStatistics adds the difference from the baseline saved by
 * the last start or refresh, so it needs a prior call. refreshTrafficStatistics logs the totals,
 * zeroes them, takes a new baseline, and sets a window from now to one hour ahead.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.net.TrafficStats;

import com.ximalaya.ting.android.opensdk.util.Logger;

public class TrafficStatisticModel {

	private static final String TAG = "TrafficStatisticModel";

	private Context context;

	private int uid;

	public long startTime;
	
	public long endTime;
	
	private long startMobileRxBytes;
	
	private long startMobileTxBytes;

	public long mobileRxBytes;
	
	public long mobileTxBytes;

	protected TrafficStatisticModel(Context context , int uid) {
		this.context = context ;
		this.uid = uid ;
	}

	public void addMobileRxBytes(long mobileRxBytes) {
		this.mobileRxBytes += mobileRxBytes ;
	}

	public void addMobileTxBytes(long mobileTxBytes) {
		this.mobileTxBytes += mobileTxBytes ;
	}

	public void refreshTrafficStatistics(){
		sendTrafficStatistics();
		startTime = System.currentTimeMillis();
		// 3600 * 1000L milliseconds equals one hour after the refresh.
		endTime = System.currentTimeMillis() + 3600 * 1000L;
		mobileRxBytes = 0l;
		mobileTxBytes = 0l;
		startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
		startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
	}

	public void startStatistics(){
		startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
		startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
	}

	public void endStatistics(){
		this.addMobileRxBytes(TrafficStats.getUidRxBytes(uid) - startMobileRxBytes);
		this.addMobileTxBytes(TrafficStats.getUidTxBytes(uid) - startMobileTxBytes);
	}

	public void sendTrafficStatistics(){
		Logger.i(TAG , "send mobile bytes " + mobileTxBytes);
		Logger.i(TAG , "rec mobile bytes " + mobileRxBytes);
	}

}
