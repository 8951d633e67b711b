/*
 * Asynchronous result callback: success receives the value, and error receives a numeric code and
 * a message.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IDataCallback<T> {

    void success(T t);

    void error(int code, String message);
}
