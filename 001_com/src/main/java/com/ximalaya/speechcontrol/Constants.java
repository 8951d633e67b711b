/*
 * Holds the player service class name and app package name that SpeechControler binds to and
 * broadcasts on. It also holds the integer request codes that travel with each service request.
 * getSuccessInfo later switches on these codes to choose how a JSON reply is parsed.
 */
package com.ximalaya.speechcontrol;

public class Constants {
    public static final String PLAY_SERVICE_NAME = "com.ximalaya.ting.android.opensdk.player.service.XmPlayerService";
    /**
     * getPageName returns this, and exitApp appends ".finish" to it to form its broadcast action.
     */
    public static final String PAGE_NAME = "com.ximalaya.ting.android.car";

    /**
     * Codes 0 to 19 name request types; CodeModelName and CodeSetRadio results stay raw strings,
     * the rest are parsed into SDK model objects.
     */
    public static final int CodeModelName = 0;
    public static final int CodeSearchAlbumList = 1;
    public static final int CodeSearchTrackList = 2;
    public static final int CodeCommonTrackList = 3;

    public static final int CodeGetCategoryModel = 4;//获取分类列表
    public static final int CodeGetHotTrack = 5;//某类别下的热门声音列表
    public static final int CodeGetHotAlbum = 6;
    public static final int CodeGetHisTrack = 7;//用户历史播放记录
    public static final int CodeGetListByHisTrack= 8;
    public static final int CodeGetAlbumByCategoryId= 9;//根据分类获取专辑
    public static final int CodeSetPlayByTrack= 10;//从历史记录中播放
    public static final int CodeSetPlayByAlbumTracks = 11;//专辑中播放
    public static final int CodeSetCategoryId = 12;//发现中播放
    public static final int CodeGetAlbum = 13;//根据id 获取专辑
    public static final int CodeGetTrackdByIds = 14;//根据id 获取声音列表
    public static final int CodeTrackListsList = 15;//获取精品轻听（获取每个精品轻听列表最后一条记录）
    public static final int CodeSetRadio = 16;//播放广播电台
    public static final int CodeSearchAll = 17;//搜索
    public static final int CodeCollectState = 18;//专辑收藏状态
    public static final int CodeCollectAlbum = 19;//专辑收藏操作

    public static final int CodeErr = 404;

    public static final int IS_OLD = 4;//旧版本
}
