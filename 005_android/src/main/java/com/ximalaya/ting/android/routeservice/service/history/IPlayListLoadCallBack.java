package com.ximalaya.ting.android.routeservice.service.history;

/**
 * Told that the history play list was loaded; no caller invokes it yet.
 */
public interface IPlayListLoadCallBack {
}
