/*
 * Records network request outcomes as NETWORKINFO XdcsEvent objects and posts them through the
 * IXdcsPost service that RouterServiceManager returns. Normal requests are posted at once as a
 * one-event record. Httpdns requests are buffered in mEventList and posted together as one record
 * by endAllHttpDnsRequest. addEndHttpDnsRequest appends and flushes only when at least one event
 * is already buffered.
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.player.xdcs.IStatToServer;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  
 * @Description: 上报xdcs工具类
 */
public class StatToServerForMain implements IStatToServer {
	private static final String TAG = "IStatToServer";

	/**
	 * Buffer shared by addHttpDnsEvent and endAllHttpDnsRequest. It grows until a flush finds an
	 * IXdcsPost service and clears it.
	 */
	private List<XdcsEvent> mEventList = new ArrayList<XdcsEvent>();

	/**
	 * 记录一次httpdns请求事件，暂存待上报
	 */
	@Override
	public void addHttpDnsEvent(String request_url , String request_result, String request_seq, String request_host, String ua , String request_ts ,String error_info) {
		XdcsEvent xdcsEvent = new XdcsEvent();
		Map<String , String> props = new HashMap<>();
		props.put("type", "httpdns_request") ;
		props.put("request_url", request_url) ;
		props.put("request_result", request_result) ;
		props.put("request_seq", request_seq) ;
		props.put("request_host", request_host) ;

		props.put("ua", ua) ;
		props.put("request_ts", request_ts) ;
		props.put("error_info", error_info) ;
		xdcsEvent.props = props;
		xdcsEvent.setTs(System.currentTimeMillis());
		xdcsEvent.setType("NETWORKINFO");
		Logger.i(TAG, "addHttpDnsEvent " + xdcsEvent);
		if (mEventList != null) {
			mEventList.add(xdcsEvent) ;
		}
	}

	/**
	 * 已有httpdns事件时，追加最后一次请求并上报
	 */
	@Override
	public void addEndHttpDnsRequest(String request_url , String request_result, String request_seq, String request_host, String ua , String request_ts ,String error_info) {
		// The final request is recorded only when an earlier event exists. Adding it makes the
		// size at least two, which meets the flush threshold in endAllHttpDnsRequest. With an
		// empty buffer, the call does nothing.
		if (mEventList != null && mEventList.size() > 0) {
			addHttpDnsEvent(request_url , request_result , request_seq, request_host , ua , request_ts ,error_info);
			endAllHttpDnsRequest() ;
		}
	}

	/**
	 * Builds a single event in a fresh list and posts it immediately, leaving the httpdns buffer
	 * untouched. If no IXdcsPost service is registered, the event is dropped.
	 */
	@Override
	public void statNormalRequest(String request_url, String ua, String request_ts, String error_info) {
		XdcsEvent xdcsEvent = new XdcsEvent() ;
		Map<String , String> props = new HashMap<>();
		props.put("type", "normal_request") ;
		props.put("request_url", request_url) ;
		props.put("ua" , ua) ;
		props.put("request_ts" , request_ts) ;
		props.put("error_info" , error_info) ;

		xdcsEvent.props = props;
		xdcsEvent.setTs(System.currentTimeMillis());
		xdcsEvent.setType("NETWORKINFO");
		List<XdcsEvent> eventList = new ArrayList<>() ;
		eventList.add(xdcsEvent) ;
		IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
		if (xdcsPost != null) {
			xdcsPost.postError(XdcsRecord.createXdcsRecord(eventList)) ;
		}
	}

	/**
	 * 上报暂存的httpdns事件（多于一条时）
	 */
	@Override
	public void endAllHttpDnsRequest() {
		// At least two stored events are required, so a single event is not posted here. Nothing
		// is sent when no IXdcsPost service is registered; posted events are cleared.
		if (mEventList != null && mEventList.size() > 1) {
			Logger.i(TAG, "sendHttpDnsEvent : " + mEventList.size());
			IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
			if (xdcsPost != null) {
				xdcsPost.postError(XdcsRecord.createXdcsRecord(mEventList)) ;
				mEventList.clear();
			}
		}
	}

}
