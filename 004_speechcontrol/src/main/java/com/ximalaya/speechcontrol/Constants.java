/*
 * Shared constants: the action names and target package used to reach a remote player service and
 * a local media service, the broadcast action that asks that package to exit, and the integer
 * codes that become Message.what values on the caller's Handler.
 */
package com.ximalaya.speechcontrol;

public interface Constants {
    public static final String PlayServiceName = "com.ximalaya.ting.android.opensdk.player.service.XmPlayerService";
    public static final String LocalServiceName = "com.ximalaya.ting.android.car.service.LocalMediaServiceByd";
    public static final String PageName = "com.ximalaya.ting.android.car";
    public static final String ExitAppBro = "com.ting.car.byd.exitApp";

    public static final int CodeModelName = 0;
    public static final int CodeSearchAlbumList = 1;
    public static final int CodeSearchTrackList = 2;
    public static final int CodeCommonTrackList = 3;
    public static final int CodeGetCategoryModel = 4;
    public static final int CodeGetHotTrack = 5;
    public static final int CodeGetHotAlbum = 6;
    public static final int CodeGetHisTrack = 7;
    public static final int CodeGetListByHisTrack = 8;
    /**
     * The same value as the literal 404 that the error callbacks send, so a Handler can test for
     * this code to catch every error.
     */
    public static final int CodeErr = 404;
}
