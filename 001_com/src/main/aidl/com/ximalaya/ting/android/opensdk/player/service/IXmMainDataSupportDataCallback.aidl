package com.ximalaya.ting.android.opensdk.player.service;

interface IXmMainDataSupportDataCallback {
    void onSuccess(String result, int code, long randomkey);
    void onError(String errMsg, long randomkey);
}
