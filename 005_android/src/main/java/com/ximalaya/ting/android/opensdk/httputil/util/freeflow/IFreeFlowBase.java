/*
 * Contract for a free-flow provider: retry headers built from an auth challenge, plus proxy
 * Config.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.util.Map;

public interface IFreeFlowBase {

	Map<String, String> getHeader(FreeFlowResponse freeFlowResponse);

	Config createConfig();
}
