/*
 * Receives a request's ProtocolResponse through separate success and failure callbacks.
 */
package com.calrovia.commonlogic.protocolmanager;

public interface RequestDelegate {
	
	public void onRequestSuccess(ProtocolResponse resp); 
	
	public void onRequestFail(ProtocolResponse resp);
}
