package com.ximalaya.ting.android.routeservice.base;

/**
 * Told that the data of a service changed; no caller invokes it yet.
 */
public interface IXmDataChangedCallback {
}
