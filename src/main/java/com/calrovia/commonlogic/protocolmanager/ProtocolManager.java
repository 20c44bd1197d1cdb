/*
 * Contract for the object that sends protocol requests, runs file downloads with a callback, and
 * exposes its cookie store; sendVolleyRequest takes a raw Volley request and is deprecated.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.android.volley.Request;
import com.calrovia.commonlogic.protocolmanager.callback.DownloadListener2;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;

public interface ProtocolManager {
	/**
	 * 发送请求
	 */
	public void sendRequest(ProtocolRequest request);

	@Deprecated
	public void sendVolleyRequest(Request req);

	public void download(BaseDownloadRequest baseDownloadRequest, DownloadListener2 callback);

	/**
	 * cookie 存储
	 */
	public ProtocolCookieStore getCookieHandler();
	
}
