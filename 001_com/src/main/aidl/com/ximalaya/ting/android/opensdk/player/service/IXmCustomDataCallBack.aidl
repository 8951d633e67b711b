package com.ximalaya.ting.android.opensdk.player.service;

interface IXmCustomDataCallBack {
    void onSuccess(String result, int code);
    void onError(String errMsg);
}
