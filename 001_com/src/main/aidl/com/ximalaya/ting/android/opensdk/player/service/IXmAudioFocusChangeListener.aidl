package com.ximalaya.ting.android.opensdk.player.service;

interface IXmAudioFocusChangeListener {
    void onAudioFocusChange(int focusChange);
}
