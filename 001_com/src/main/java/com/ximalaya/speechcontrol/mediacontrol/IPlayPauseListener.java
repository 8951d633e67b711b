package com.ximalaya.speechcontrol.mediacontrol;

/**
 * Told the new play state that the player app pushed.
 */
public interface IPlayPauseListener {
    void playPause(int state);
}
