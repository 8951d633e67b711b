package com.ximalaya.speechcontrol.mediacontrol;

import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * Higher-level player actions; the asynchronous ones report through IDataCallback, not
 * IMainDataCallback.
 */
public interface IPlayerControler {

    boolean forward15s();
    boolean reverse15s();


    void showPlayFragment();

    /**
     * 返回到主页
     */
    void goBack();

    /**
     * 语音获取电台列表
     */
    void getRadioListByLocation(double lat, double lon, float radius, IDataCallback<IOTRadio> callback);
    /**
     * 获取当前Fragment所在Page
     */
    int getCurrentPage();


    /*
    * 收藏专辑
    */
    void collectOrUncollect(boolean isCollect, IDataCallback<PostResponse> callback);

    /**
     * 智能台历史记录
     * @param count
     */
    void getRecommendTrackList(int count,IDataCallback<String> callback);

    /**
     * NLU搜索
     * @param keyword
     * @param callback
     */
    void getNLUSearch(String keyword,IDataCallback<PostResponse> callback);


    /**
     * 初始化玩家信息
     * @param uid User ID
     * @param nick User nick
     * @param photo User photo
     * @param token User token
     * @param isLogin 用户是否已经登录
     * @param vipType 用户VIP类型
     * @param lang 广告语言类型
     * @param countryCode 地区
     * @param gender 性别
     */
    void setPeteoInfo(String uid, String nick, String photo, String token, boolean isLogin, int vipType, String lang, String countryCode, int gender);

    /**
     * 更新Token
     * @param Token
     */
    void setPeteoToken(String Token);

    /**
     * 更新用户信息 This fuction update user information.
     * @param uid
     * @param nick
     * @param photo
     */
    void setPeteoUserInfo(String uid, String nick, String photo);

    /**
     * 外部App退出登录
     */
    void setPeteoLogout();

    /**
     * Callback-taking next and previous, separate from the boolean playNext and playPre in
     * IMediaControler.
     */
    void playNext(IDataCallback<String> callback);

    void playPrevious(IDataCallback<String> callback);

    /**
     * 设置播放模式
     * @param playMode
     * -PlayMode.PLAYMODE_LIST 列表顺序播放
     * -PlayMode.PLAYMODE_LIST_LOOP 列表循环
     * -PlayMode.PLAYMODE_RANDOM 随机循环
     * -PlayMode.PLAYMODE_SINGLE_LOOP 单曲循环
     */
    void setPlayMode(PlayMode playMode);

    /**
     * The callback is a raw IDataCallback, so its result type is not checked at compile time.
     */
    void setPlayKeyword(String keyword, int page, IDataCallback object);

    void setFragmentRefreshListener(IFragmentRefreshListener fragmentRefreshListener);
    void setPlayPauseListener(IPlayPauseListener example);

    /**
     * Device id for later requests; call this before requests that need it.
     */
    void setDeviceId(String deviceId);

    void onDestroy();
    /**
     * 收听历史使用，保持Fragment状态，只有每次新进入显示的时候更新状态
     * @param playListId
     */
    void setPlayListId(int playListId);
}
