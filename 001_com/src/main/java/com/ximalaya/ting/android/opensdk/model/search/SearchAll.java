package com.ximalaya.ting.android.opensdk.model.search;

/**
 * Reply parsed by SpeechControler.getSuccessInfo; no caller reads its fields yet.
 */
public class SearchAll {
}
