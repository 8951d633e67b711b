/*
 * Enumerates the five play modes and turns a stored int back into one of them through its ordinal.
 */
package com.ximalaya.ting.android.opensdk.model;

/**
 * Play mode.
 */
public enum PlayMode {
    /**
     * 单集播放
     */
    PLAY_MODEL_SINGLE,
    /**
     * 单集循环
     */
    PLAY_MODEL_SINGLE_LOOP,
    /**
     * 播放列表
     */
    PLAY_MODEL_LIST,
    /**
     * 播放列表循环
     */
    PLAY_MODEL_LIST_LOOP,
    /**
     * 随机播放
     */
    PLAY_MODEL_RANDOM;

    /**
     * Compares against each constant's ordinal, so the mapping follows declaration order: 4 gives
     * PLAY_MODEL_RANDOM, while 5, -1 or any other unknown value falls back to PLAY_MODEL_LIST.
     */
    public static PlayMode getIndex(int index) {
        if (index == PLAY_MODEL_SINGLE.ordinal()) {
            return PLAY_MODEL_SINGLE;
        }
        if (index == PLAY_MODEL_SINGLE_LOOP.ordinal()) {
            return PLAY_MODEL_SINGLE_LOOP;
        }
        if (index == PLAY_MODEL_LIST.ordinal()) {
            return PLAY_MODEL_LIST;
        }
        if (index == PLAY_MODEL_LIST_LOOP.ordinal()) {
            return PLAY_MODEL_LIST_LOOP;
        }
        if (index == PLAY_MODEL_RANDOM.ordinal()) {
            return PLAY_MODEL_RANDOM;
        }
        return PLAY_MODEL_LIST;
    }
}
