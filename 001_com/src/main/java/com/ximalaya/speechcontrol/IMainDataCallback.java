package com.ximalaya.speechcontrol;

/**
 * Reply of a request sent through SpeechControler, delivered on the main thread.
 */
public interface IMainDataCallback<T> {
    void successCallBack(T t);

    void errCallBack(String errMsg);
}
