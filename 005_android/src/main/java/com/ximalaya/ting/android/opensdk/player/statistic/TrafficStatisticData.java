/*
 * Mutable record of one measurement window: timestamps, per-uid byte counters at each end, and
 * their differences computed by TrafficStatisticManager.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

public class TrafficStatisticData {
	public long startTime = 0l;//统计开始时间
	public long endTime = 0l;//统计结束时间
	public long startMobileRxBytes = 0l;//下载开始字节数
	public long startMobileTxBytes = 0l;//上传开始字节数
	public long endMobileRxBytes = 0l;//下载结束字节数
	public long endMobileTxBytes = 0l;//上传结束字节数
	public long totalMobileRxBytes = 0l;//下载总字节数
	public long totalMobileTxBytes = 0l;//上传总字节数
}
