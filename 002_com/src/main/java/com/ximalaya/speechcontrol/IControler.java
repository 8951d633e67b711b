package com.ximalaya.speechcontrol;

import android.os.Handler;

import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Call init first. Until the player service connects, commands are ignored, boolean queries return
 * false and getPlayerStatus returns -1. Search and list calls return nothing directly: results
 * arrive later on the init Handler, with what set to a Constants code and obj holding a JSON
 * string or error text.
 */
public interface IControler {
	
	/**
	 * 初始化一些数值
	 * 
	 * @param handler 结果返回
	 */
	public void init(String appsecret, String appkey, String packid, Handler handler);

	/**
	 * 播放下一首歌曲
	 */
	public void playNext();

	/**
	 * 播放上一首歌曲
	 */
	public void playPre();

	/**
	 * 暂停播放
	 */
	public void pause();

	/**
	 * 停止播放
	 */
	public void stop();

	/**
	 * 暂停播放，并且发送退出喜马拉雅程序的广播
	 */
	public void stopAndExitApp();

	/**
	 * 继续播放，或者播放音频(最近一次)
	 */
	public void play();

	/**
	 * 是否正在播放音频
	 */
	public boolean isPlaying();

	/**
	 * 是否有下一首
	 */
	public boolean hasNext();

	/**
	 * 是否有上一首
	 */
	public boolean hasPre();

	/**
	 * 当前播放状态
	 * 
	 * @return 播放状态，未连接时为-1
	 */
	public int  getPlayerStatus();

	/**
	 * 调用喜马拉雅播放某一首
	 */
	public void setPlayByTrack(Track track);

	/**
	 * 调用喜马拉雅播放某一专辑内容
	 * 
	 * @param commonTrackList 单曲列表
	 * @param playIndex track单曲播放索引
	 */
	public void setPlayByAlbumTracks(CommonTrackList commonTrackList, int playIndex);
	
	/**
	 * 设置当前模式
	 * 
	 * @param modelName 模式名称
	 * @param categoryId 模式Id
	 */
	public void setPlayModel(String modelName, int categoryId);

	/**
	 * 设置当前的分类
	 * 
	 * @param categoryId 当前的分类
	 */
	public void setCategoryId(int categoryId);

	/**
	 * 根据关键词获取播主、专辑、声音 / 声音列表，结果通过init()传入的Handler返回。
	 * 
	 * @param name 关键词（声音名称、专辑名称、播主名称）
	 * @param categoryId 分类id
	 * @param pageId 	页码
	 * @param pageSize 	数量
	 * @param searchType 搜索类型
	 */
	public void getSourseLists(String name, int categoryId, int pageId, int pageSize, int searchType);

	/**
	 * 搜索专辑下内容，结果通过init()传入的Handler返回。
	 * 
	 * @param albumId 专辑id
	 * @param pageId 页码
	 * @param pageSize 单页数量
	 */
	public void browseAlbums(long albumId, int pageId, int pageSize);
	
	/**
	 * 获取可使用的模式列表，结果通过init()传入的Handler返回。
	 */
	public void getCategoryList();

}
