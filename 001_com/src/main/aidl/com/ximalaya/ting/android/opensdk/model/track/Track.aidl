package com.ximalaya.ting.android.opensdk.model.track;

parcelable Track;
