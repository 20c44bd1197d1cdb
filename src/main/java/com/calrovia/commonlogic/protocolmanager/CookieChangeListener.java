/*
 * Callback receiving the request URI and the cookies a server response just set.
 */
package com.calrovia.commonlogic.protocolmanager;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/*
* CookieChangeListener
* 
* 服务器返回的cookie改变事件监听
*/
public interface CookieChangeListener {
	public void onCookiesChanged(URI uri, List<HttpCookie> cookies);
}
