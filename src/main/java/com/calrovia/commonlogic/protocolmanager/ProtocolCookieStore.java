/*
 * Cookie operations the protocol layer needs: reading every stored cookie for a URI, filling a
 * request's header map with that URI's cookies, and saving cookies from response headers.
 */
package com.calrovia.commonlogic.protocolmanager;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

public interface ProtocolCookieStore {
	/**
	 * 获取URL对应的所有有效cookies，不做过滤
	 * @param uri 如有需要，请自行过滤无效的参数及cookie
	 * @return 返回所有cookies，不做任何过滤，所有处理均由调用者完成
	 */
	public abstract List<HttpCookie> getCookies(URI uri);

	/**
	 * 根据uri情况，添加cookies到headers中
	 */
	public abstract void addCookiesToHeaders(Map<String, String> headers,
											 URI uri);

	/**
	 * 把服务器返回的cookies保存至本地
	 */
	public abstract void storeCookies(URI uri, Map<String, List<String>> headers);
	
}
