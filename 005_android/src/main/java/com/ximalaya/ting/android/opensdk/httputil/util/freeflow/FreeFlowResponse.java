package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * The parts of a challenged response that IFreeFlowBase.getHeader reads: code, the request's
 * method and URL, and both header sets.
 */
public class FreeFlowResponse {
    public int code;
    public String method;
    public String url;
    public Map<String, List<String>> requestHeaders;
    public Map<String, List<String>> responseHeaders;

    public FreeFlowResponse(Response response) {
        code = response.code();
        method = response.request().method();
        url = response.request().url().toString();
        requestHeaders = toMap(response.request().headers());
        responseHeaders = toMap(response.headers());
    }

    /**
     * Header names are looked up without case, as HTTP defines them.
     */
    private static Map<String, List<String>> toMap(Headers headers) {
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String name : headers.names()) {
            map.put(name, headers.values(name));
        }
        return map;
    }
}
