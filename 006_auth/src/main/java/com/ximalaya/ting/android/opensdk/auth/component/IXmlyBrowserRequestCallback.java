/*
 * Callback interface for page-start, URL-loading, page-finish, load-error and SSL-error events,
 * with parameters matching the corresponding android.webkit.WebViewClient hooks.
 */
package com.ximalaya.ting.android.opensdk.auth.component;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface IXmlyBrowserRequestCallback {
    void onPageStartedCallBack(WebView view, String url, Bitmap favicon);

    /**
     * Returning true reports the URL as handled, so the WebView should not load it itself.
     */
    boolean shouldOverrideUrlLoadingCallBack(WebView view, String url);

    void onPageFinishedCallBack(WebView view, String url);

    void onReceivedErrorCallBack(WebView view, int errorCode, String description, String failingUrl);

    /**
     * The given SslErrorHandler is where the implementation calls proceed() or cancel() to decide
     * the load.
     */
    void onReceivedSslErrorCallBack(WebView view, SslErrorHandler handler, SslError error);
}
