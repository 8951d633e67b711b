/*
 * Holds the package, service and broadcast names of the external player app, and the integer codes
 * that reach the caller's Handler as Message.what.
 */
package com.ximalaya.speechcontrol;

public interface Constants {
	public static final String PlayServiceName = "com.ximalaya.ting.android.opensdk.player.service.XmPlayerService";//喜马拉雅FM播放service
	public static final String LocalServiceName = "com.ximalaya.ting.android.htc.service.LocalMediaServiceByd";//喜马拉雅FM本地播放音乐service
	public static final String PageName = "com.ximalaya.ting.android.car";//喜马拉雅FM包名
	public static final String ExitAppBro = "com.ting.car.byd.exitApp";//退出喜马拉雅FM广播
	
	public static final int CodeModelName = 0; //查询播主
	public static final int CodeSearchAlbumList = 1; //查询专辑
	public static final int CodeSearchTrackList = 2; //查询单曲
	public static final int CodeCommonTrackList = 3; //返回单曲列表、专辑列表等
	public static final int CodeGetCategoryModel = 4; //返回可选的模式列表
	/**
	 * Set locally for every onError callback; the other codes arrive as the result type the
	 * service supplies.
	 */
	public static final int CodeErr = 404; //出错
}
