package com.ximalaya.ting.android.opensdk.model.track;

/**
 * Reply parsed by SpeechControler.getSuccessInfo; no caller reads its fields yet.
 */
public class LastPlayTrackList {
}
