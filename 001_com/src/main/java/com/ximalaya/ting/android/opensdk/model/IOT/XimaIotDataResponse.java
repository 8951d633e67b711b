package com.ximalaya.ting.android.opensdk.model.IOT;

/**
 * Base of the data objects that the IOT interfaces return.
 */
public class XimaIotDataResponse {
}
