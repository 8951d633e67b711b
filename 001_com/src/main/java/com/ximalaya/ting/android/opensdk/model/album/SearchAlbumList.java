package com.ximalaya.ting.android.opensdk.model.album;

/**
 * Reply parsed by SpeechControler.getSuccessInfo; no caller reads its fields yet.
 */
public class SearchAlbumList {
}
