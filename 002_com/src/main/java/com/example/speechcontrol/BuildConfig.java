package com.example.speechcontrol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
