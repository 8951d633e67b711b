package com.ximalaya.ting.android.opensdk.httputil;

/**
 * Proxy and timeout settings of the HTTP client; times in milliseconds.
 */
public class Config {
    public boolean useProxy;
    public String proxyHost;
    public int proxyPort;
    public int httpsProxyPort;
    public int connectionTimeOut;
    public int readTimeOut;
    public int writeTimeOut;
    public int mobileNetworkType;
}
