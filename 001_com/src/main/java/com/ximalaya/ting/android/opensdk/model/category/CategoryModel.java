package com.ximalaya.ting.android.opensdk.model.category;

/**
 * Reply parsed by SpeechControler.getSuccessInfo; no caller reads its fields yet.
 */
public class CategoryModel {
}
