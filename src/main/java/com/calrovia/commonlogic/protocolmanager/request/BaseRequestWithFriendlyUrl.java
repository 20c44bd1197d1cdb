/*
 * Builds the request URL from the protocol entry registered under the request name, prefixed with
 * the configured domain. For GET only, each entry of mDataDict is appended as a "/key/value" path
 * segment pair. When no protocol entry exists for the name, getUrl returns null.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.config.ProtocolInfo;
import com.calrovia.commonlogic.config.ProtocolLoader;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * @desc 友好的url格式：ps://xx/{key}/{value}/
 *
 */
public abstract class BaseRequestWithFriendlyUrl extends ProtocolRequest {


    public BaseRequestWithFriendlyUrl() {
        super();
    }

    @Override
    public String getUrl() {
        String requestName = getmRequestName();

        String url = null;
        ProtocolInfo protocolInfo = ProtocolLoader.getProtocol(requestName);

        if (null != protocolInfo) {
            String urlBase = ProtocolConfig.getUrlDomain() + protocolInfo.getUrl();

            // Only GET gets the path-style parameters; other methods use the base URL as is.
            if (getmMethod() == HTTP_GET) {

                // Pairs follow the iteration order of mDataDict's key set. An empty map appends
                // nothing, and the base URL is returned as is.
                Iterator<String> enumerator = mDataDict.keySet().iterator();
                StringBuilder builder = new StringBuilder();
                String key, value;
                while (enumerator.hasNext()) {
                    key = enumerator.next();
                    value = mDataDict.get(key).toString();
                    try {
                        // Only the value is encoded; the key goes into the path unchanged. For
                        // example, key "date" with value "a b" yields "/date/a+b". If encoding
                        // throws, the raw value is used.
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error("BaseRequestWithFriendlyUrl","UnsupportedEncodingException",e);
                    }
                    builder.append("/").append(key).append("/").append(value);
                }
                String query = builder.toString();
                urlBase = String.format("%s%s", urlBase, query);
            }
            url = urlBase;
        }


        return url;
    }


}
