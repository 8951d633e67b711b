/*
 * Contract for reporting HTTP request statistics; every field, timestamps and sequence numbers
 * included, travels as a string, and error_info may be null.
 */
package com.ximalaya.ting.android.player.xdcs;

/**
 * Reports network request statistics to the statistics server.
 */
public interface IStatToServer {
    void addHttpDnsEvent(String request_url, String request_result, String request_seq, String request_host, String ua, String request_ts, String error_info);

    void addEndHttpDnsRequest(String request_url, String request_result, String request_seq, String request_host, String ua, String request_ts, String error_info);

    /**
     * Plain requests carry no host and no result.
     */
    void statNormalRequest(String request_url, String ua, String request_ts, String error_info);

    void endAllHttpDnsRequest();
}
