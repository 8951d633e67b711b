package com.ximalaya.ting.android.car.carbusiness.service;

import com.ximalaya.ting.android.car.carbusiness.service.IDataCallback;

interface IControler {
    void registerDataCallback(IDataCallback callback);
    boolean forward15s();
    boolean reverse15s();
    void showPlayFragment();
    void goBack();
    int getCurrentPage();
    void setPlayListId(int playListId);
    void setDeviceId(String deviceId);
    void setPlayMode(String playMode);
    void setPeteoInfo(String pateoId, String ximaToken, String ximaUid, String ximaRefreshToken, boolean joinActivity, int activityPeriod, String pateoParams, String pateoGateway, int visitorType);
    void setPeteoToken(String pateoToken);
    void setPeteoUserInfo(String nickName, String avatar, String phone);
    void setPeteoLogout();
    void getRadioListByLocation(double latitude, double longitude, float fm, long randomKey);
    void collectOrNot(boolean collect, long randomKey);
    void getRecommendTrackList(int type, long randomKey);
    void getNLUSearch(String word, long randomKey);
    void playNext(long randomKey);
    void playPrevious(long randomKey);
    void setPlayKeyword(String word, int type, long randomKey);
}
