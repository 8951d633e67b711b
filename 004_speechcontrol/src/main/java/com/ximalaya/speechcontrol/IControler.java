package com.ximalaya.speechcontrol;

import android.os.Handler;

import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Query methods return nothing. Their results arrive later as Messages on the Handler given to
 * init, with what set to a Constants code and obj holding the result string. SpeechControler
 * silently drops calls made before its player service connects.
 */
public interface IControler{

    /**
     * AI语音播放控制器初始化
     * @param appsecret 您在喜马拉雅申请的appSecret
     * @param appkey 您在喜马拉雅申请的appKey
     * @param packid 您的应用包名
     * @param handler 接收结果消息的Handler
     */
    void init(String appsecret, String appkey, String packid, Handler handler);

    /**
     * 设置播放模式
     * @param playModelName 播放模式名
     */
    void setPlayModel(String playModelName, int play_page_index);

    /**
     * 搜索专辑
     * @param type 1专辑2声音
     * @param encodeKey 要搜索的关键字
     */
    void getSourseLists(String encodeKey,int play_page_index,int pageindex,int pageSize,int type);

    /**
     * 获取指定专辑的声音列表
     * @param albumid 专辑id
     * @param page 请求的页码
     * @param pageCount 每页获取条数
     */
    void browseAlbums(long albumid,int page,int pageCount);

    /**
     * 设置播放的声音
     * @param track 需要播放的声音资源
     */
    void setPlayByTrack(Track track);

    /**
     * 设置播放的声音列表
     * @param commonTrackList 公共的声音列表
     * @param play_page_index 表示当前列表下的声音位置
     */
    void setPlayByAlbumTracks(CommonTrackList commonTrackList,int play_page_index);

    /**
     * 获取分类列表
     */
    void getCategoryList();

    /**
     * 设置分类id
     */
    void setCategoryId(int categoryId);

    /**
     * 获取热门内容
     */
    void getHotContent(boolean isRecommend, int page, int count);

    /**
     * 播放下一首
     */
    void playNext();

    /**
     * 播放上一首
     */
    void playPre();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 停止播放并退出app
     */
    void stopAndExitApp();

    /**
     * 开始播放
     */
    void play();

    /**
     * 是否在播放
     * @return 正在播放返回true 否则返回 false
     */
    boolean isPlaying();

    /**
     * 是否有下一条声音
     * @return 有下一条返回true 否则返回false
     */
    boolean hasNext();

    /**
     * 是否有上一条声音
     * @return 有上一条声音返回 true 否则false
     */
    boolean hasPre();

    /**
     * 获取播放状态
     * @return 播放状态值
     */
    int getPlayerStatus();

    /**
     * 获取历史声音列表
     */
    void getHisListTracks();

    /**
     * 获取下一页的声音列表
     */
    void getTrackListByLastTrackId(long albumId, long lastTrackId, int pageCount);
}
