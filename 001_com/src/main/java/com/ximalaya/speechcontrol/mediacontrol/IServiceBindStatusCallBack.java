/*
 * Reports whether binding to the player service succeeded or failed.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IServiceBindStatusCallBack {
    void success();//连接成功
    void failed();//连接失败
}
