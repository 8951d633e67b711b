/*
 * Implements an OkHttp Authenticator that answers an authentication challenge by rebuilding the
 * failed request with headers from an IFreeFlowBase. The response is wrapped in a
 * FreeFlowResponse, and each returned header replaces any same-named header on the request. OkHttp
 * is always handed a request to retry, even when no headers came back or an exception was logged.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class UnicomDigestAuthenticator implements Authenticator {

    private IFreeFlowBase mFlowFree;
    
    public UnicomDigestAuthenticator(IFreeFlowBase flowFree){
        mFlowFree = flowFree;
    }
    
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request.Builder builder = response.request().newBuilder();
        
        try {
            if(mFlowFree != null){
                Map<String, String> header = mFlowFree.getHeader(new FreeFlowResponse(response));
                if (header == null || header.isEmpty())
                    return builder.build();
                
                Set<Map.Entry<String, String>> entries = header.entrySet();
                for(Map.Entry<String, String> maps : entries){
                    builder.header(maps.getKey(), maps.getValue());
                }
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }


}
