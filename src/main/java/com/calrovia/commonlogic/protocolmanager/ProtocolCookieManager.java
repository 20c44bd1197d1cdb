/*
 * Keeps protocol cookies in a persistent store wrapped by a java.net.CookieManager that accepts
 * every cookie. Outgoing requests get cookies through addCookiesToHeaders, which asks the manager
 * for the URI's cookie headers and copies Cookie/Cookie2 into a flat string map. Responses go
 * through storeCookies, which gives the raw headers to the manager and then parses the Set-Cookie
 * headers again to tell listeners what arrived. Store and manager are built together in
 * initCookieStores, each only while still null.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.content.Context;
import android.os.Build;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.cookie.PersistentCookieStore;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolCookieManager implements ProtocolCookieStore {

	private PersistentCookieStore cookieStore = null;
	private CookieManager cookieManager = null;
	private ArrayList<CookieChangeListener> cookieListeners = new ArrayList<CookieChangeListener>();

	public ProtocolCookieManager(){
		initCookieStores(ApplicationHolder.getApplication());
	}

	/**
	 * Use this rather than the field, so a manager left null by the constructor is built on first
	 * use.
	 */
	public CookieManager getCookieManager(){
		// 确保cookieManager初始化成功
		if(cookieManager == null){
			initCookieStores(ApplicationHolder.getApplication());
		}
		return cookieManager;
	}

	@Override
	public List<HttpCookie> getCookies(URI uri) {
		// Reads the persistent store directly, and yields an empty list before the store exists.
		return cookieStore != null ? cookieStore.get(uri) : new ArrayList<HttpCookie>();
	}

	/**
	 * 将cookie通过headers的方式设置在header中
	 */
	@Override
	public void addCookiesToHeaders(Map<String, String> headers, URI uri) {
		if (uri == null) {
			return;
		}
		// The manager needs a request-header map; an empty one means its result holds only the
		// cookie headers it builds.
		Map<String, List<String>> headersCopy = new HashMap<>();

		try {
			// Nothing is added below API level 9; any exception is printed and the caller's
			// headers stay as they were.
			if (Build.VERSION.SDK_INT >= 9) {
				Map<String, List<String>> resultHeaders = getCookieManager().get(uri, headersCopy);
				if (resultHeaders != null) {
					copyCookieHeaders(headers, resultHeaders);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 将返回结果中的cookie写入到CookieStore中
	 */
	@Override
	public void storeCookies(URI uri, Map<String, List<String>> headers) {
		try {
			getCookieManager().put(uri, headers);
			// Listeners are told only after put succeeds; any exception from either step is
			// discarded, so a failed store notifies nobody.
			notifyCookieListeners(uri, parseSetCookies(headers));
		} catch (Exception e) {
		}
	}

	/**
	 * 通知Cookie监听事件
	 * @param uri
	 * @param cookies
	 */
	private void notifyCookieListeners(URI uri, List<HttpCookie> cookies) {
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		// Listeners run on the caller's thread while the list is locked; null entries are skipped.
		synchronized (cookieListeners) {
			for (CookieChangeListener listener : cookieListeners) {
				if (listener != null) {
					listener.onCookiesChanged(uri, cookies);
				}
			}
		}
	}

	/**
	 * 初始化cookie storage
	 * @param context 应用的上下文
	 */
	private synchronized void initCookieStores(Context context) {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(context);
		}
		if (cookieManager == null) {
			cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
		}
	}


	private List<HttpCookie> parseSetCookies(Map<String, List<String>> headers) {
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();

		// go through the available headers
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			String headerKey = entry.getKey();

			// Null keys are skipped; header names match case-insensitively.
			if ((headerKey != null) && (headerKey.equalsIgnoreCase("Set-cookie2") || headerKey.equalsIgnoreCase("Set-cookie"))) {
				// cookie string can have multiple cookie header fields, split them to multiple cookies
				for (String cookieHeaderValue : entry.getValue()) {
					try {
						// One header value may hold several cookies; a value that fails to parse
						// is dropped without affecting the others.
						List<HttpCookie> cookiesFromHeader = HttpCookie.parse(cookieHeaderValue);
						for (HttpCookie cookie : cookiesFromHeader) {
							cookies.add(cookie);
						}
					} catch (Exception e) {
					}
				}
			}
		}

		return cookies;
	}

	private void copyCookieHeaders(Map<String, String> headerTobeCopied, Map<String, List<String>> resultHeaders) {
		for (Map.Entry<String, List<String>> entry : resultHeaders.entrySet()) {
			String headerKey = entry.getKey();
			if (("Cookie".equalsIgnoreCase(headerKey) || "Cookie2".equalsIgnoreCase(headerKey))) {
				if (!entry.getValue().isEmpty()) {
					// Keeps the key's original spelling and overwrites any same-named entry the
					// caller already set.
					headerTobeCopied.put(headerKey, joinCookieValues(entry.getValue()));
				}
			}
		}
	}

	/**
	 * 用"; "连接多个cookie值
	 */
	private String joinCookieValues(List<String> cookieValues) {
		// A single value is returned as is; ["a=1", "b=2"] becomes "a=1; b=2".
		if(cookieValues.size() == 1){
			return cookieValues.get(0);
		}
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0 ; i < cookieValues.size() ; i++){
			if(i > 0){
				stringBuilder.append("; ");
			}
			stringBuilder.append(cookieValues.get(i));
		}
		return stringBuilder.toString();
	}
}
