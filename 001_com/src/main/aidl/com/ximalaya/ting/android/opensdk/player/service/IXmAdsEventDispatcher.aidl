package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

interface IXmAdsEventDispatcher {
    void onStartPlayAds(in Advertis ad, int position);
    void onStartGetAdsInfo();
    void onGetAdsInfo(in AdvertisList ads);
    void onError(int what, int extra);
    void onCompletePlayAds();
    void onAdsStopBuffering();
    void onAdsStartBuffering();
}
