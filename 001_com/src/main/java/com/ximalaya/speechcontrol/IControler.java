package com.ximalaya.speechcontrol;

import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * Calls report through IMainDataCallback. In SpeechControler, when the service is not connected,
 * the callback gets an error right away.
 */
public interface IControler {
    /**
     * 播放广播
     * @param radioName
     * @param callback
     */
    void setRadio(String radioName,IMainDataCallback<String> callback);


    /**
     * 退出App
     */
    void exitApp();

    /**
     * 获取当前该专辑是否已经被收藏状态
     * @param albumId 被检测的专辑ID
     * @param callback 回调
     */
    void getCollectState(long albumId,IMainDataCallback<Boolean> callback);


    /**
     * 操作收藏状态
     * @param albumId   所操作的专辑Id
     * @param isCollect : true 代表要收藏该专辑, false代表要取消收藏该专辑
     * @param callback  回调
     */
    void collectAlbum(long albumId,boolean isCollect,IMainDataCallback<PostResponse> callback);

    /**
     * 音频焦点监听
     * @param listener
     */
    void setOnFocusChangeListener(IAudioFocusChangeListener listener);
}
