package com.ximalaya.speechcontrol;

/**
 * Audio focus changes of the player service, with AudioManager's focus values.
 */
public interface IAudioFocusChangeListener {
    void onAudioFocusChange(int focusChange);
}
