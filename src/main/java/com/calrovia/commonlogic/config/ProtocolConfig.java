/*
 * Holds server addresses read from a protocol XML file named by AppConfig's protocol_config_name.
 * The static block runs on first use, which forces AppConfig to load first; load then copies seven
 * keys into the map that get reads. A null name gives the path config/protocol/null.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.foundation.config.XmlConfigReader;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class ProtocolConfig {

    static String configPath = null;

    private static final Map<String, String> protocolValues = new HashMap<String, String>();

    public static String getUrlDomain() {
        // The flag is checked on every call, so setting ConfigSettings.urlDomain and
        // overrideUrlDomain at runtime takes effect at once.
        if (ConfigSettings.overrideUrlDomain) {
            return ConfigSettings.urlDomain;
        } else {
            return get("url_domain");
        }
    }

    public static String getWebsocketHost() {
        return get("websocket_host");
    }

    /**
     * 获取静态资源的域名
     */
    public static String getStaticDomain() {
        return get("static_domain");
    }

    public static String get(String key) {
        return protocolValues.get(key);
    }

    static {
        configPath = String.format("config/protocol/%s", AppConfig.getProtocolConfigName());
        load();
    }

    private static void load() {
        Document doc = XmlConfigReader.loadDocument(configPath);
        // If the file can't be loaded, the map stays empty and every get returns null.
        if (doc != null) {
            XmlConfigReader.getConfigValue(protocolValues, doc, "protocol_host");
            XmlConfigReader.getConfigValue(protocolValues, doc, "static_host");
            XmlConfigReader.getConfigValue(protocolValues, doc, "static_domain");
            XmlConfigReader.getConfigValue(protocolValues, doc, "url_domain");
            XmlConfigReader.getConfigValue(protocolValues, doc, "cookie_domain");
            XmlConfigReader.getConfigValue(protocolValues, doc, "TINYUN_APPKEY");
            XmlConfigReader.getConfigValue(protocolValues, doc, "websocket_host");
        }
    }
}
