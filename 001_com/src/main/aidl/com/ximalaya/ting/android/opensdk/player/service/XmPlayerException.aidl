package com.ximalaya.ting.android.opensdk.player.service;

parcelable XmPlayerException;
