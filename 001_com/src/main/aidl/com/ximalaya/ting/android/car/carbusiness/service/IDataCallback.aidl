package com.ximalaya.ting.android.car.carbusiness.service;

interface IDataCallback {
    void onSuccess(String content, int type, long randomKey);
    void onError(int code, String msg, long randomKey);
}
