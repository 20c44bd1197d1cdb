/*
 * Download request whose headers combine the base request's headers, cookies for the URL from
 * ProtocolManagerBase's cookie handler, and extras given through addHeaders, in that order. An
 * extra header therefore replaces one of the same key set before it.
 */
package com.calrovia.commonlogic.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.DownloadRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HeaderDownloadRequest extends DownloadRequest {

	private Map<String, String> lastHeaders = null;
	private Map<String, String> extraHeaders = new HashMap<String, String>();
	public HeaderDownloadRequest(String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			Response.LoadingListener loadingListener) {
		super(url, listener, errorListener, loadingListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> result = super.getHeaders();
		// Collections.EMPTY_MAP cannot be written to, so both it and null are replaced by a fresh
		// map before anything is added.
		if (result == Collections.EMPTY_MAP || result == null) {
			result = new HashMap<String, String>();

		}
		// Any failure here, such as a URL that is not a valid URI, is caught, and the request goes
		// out without cookies.
		try {
			ProtocolManagerBase.getInstance().getCookieHandler().addCookiesToHeaders(result, new URI(getUrl()));
		}catch (Exception ex){}
		result.putAll(extraHeaders);
		this.lastHeaders = result;
		return result;
	}


	public void addHeaders(Map<String, String> updateHeaders) {
		extraHeaders.putAll(updateHeaders);
	}
}
