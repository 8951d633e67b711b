package com.ximalaya.speechcontrol.mediacontrol;

/**
 * Told which page the player app now shows.
 */
public interface IFragmentRefreshListener {
    void showFragment(String content);
}
