/*
 * Loads the app's settings once, on first use of the class: the static block runs init, which
 * reads seven keys from the XML file at ConfigSettings.configPath into a shared map. From these it
 * derives the debug flag, the environment mode, the protocol config name, the log tag prefix and
 * the app type. Debug and mode can be overridden by values held in the ConfigProvider store. The
 * file path is read only during that first load, so it must be set before anything touches this
 * class; afterwards put and setDebug change only the in-memory values.
 */
package com.calrovia.commonlogic.config;

import android.text.TextUtils;

import com.calrovia.foundation.config.XmlConfigReader;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 程序配置类
 *
 */
public class AppConfig {
    public static boolean loaded = false;
    private static final Map<String, String> values = new HashMap<String, String>();
    protected static boolean debugEnabled = false;
    protected static String mode = null;

    protected static String configuredMode = null;

    protected static String protocolConfigName = null;

    /**
     * Kept as 6 when appType is missing, empty or not a whole number.
     */
    private static int appType = 6;

    protected static void init() {
        loadDocument();

        String debugConfig = get("debug");
        // The match ignores case, so "TRUE" also enables debug; a missing key yields null, which
        // never matches.
        debugEnabled = (String.valueOf(true).equalsIgnoreCase(debugConfig));

        // The store is asked only when the file leaves debug off, so a file value of true cannot
        // be turned off from the store.
        if (!debugEnabled) {
            // 用户开关设置优先
            debugEnabled = Boolean.parseBoolean(ConfigProvider.getInstance().getString("debug", "false"));
        }
        // By Logger's levels, debug sends info and above to the console and otherwise only errors;
        // the remote threshold is left as it was.
        com.calrovia.util.Logger.setLogLevel(debugEnabled ? 3 : 5);

        environmentNames = new HashMap<String, String>();
        environmentNames.put("pro", "现网环境");
        environmentNames.put("test", "内测环境");
        environmentNames.put("dailybuild", "DailyBuild");
        environmentNames.put("dev", "开发环境");

        // 配置文件环境
        configuredMode = get("mode");
        // 如果是debug模式，允许用户选择环境
        if (isDebug()) {
            mode = ConfigProvider.getInstance().getString("mode", configuredMode);
        } else {
            mode = configuredMode;
        }
        // Writes the effective mode back, so get("mode") returns it rather than the file value.
        put("mode", mode);
        com.calrovia.util.Logger.info("DefaultConfig",
                String.format("配置文件环境：%s,实际使用环境：%s", configuredMode, mode));
        protocolConfigName = get("protocol_config_name");
        com.calrovia.util.Logger.setAppId(getAppId());
        String tempType = get("appType");
        if (!TextUtils.isEmpty(tempType)) {
            try {
                appType = Integer.parseInt(tempType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Only the map and the flag change; the console log level chosen in init stays as it was.
     */
    public static void setDebug(boolean value) {
        put("debug", String.valueOf(value));
        debugEnabled = value;
    }

    public static String getAppId() {
        return get("appid");
    }

    private static void loadDocument() {

        Document doc = XmlConfigReader.loadDocument(ConfigSettings.configPath);

        XmlConfigReader.getConfigValue(values, doc, "debug");
        XmlConfigReader.getConfigValue(values, doc, "appid");
        XmlConfigReader.getConfigValue(values, doc, "sender_id");
        XmlConfigReader.getConfigValue(values, doc, "UMENG_APPKEY");
        XmlConfigReader.getConfigValue(values, doc, "mode");
        XmlConfigReader.getConfigValue(values, doc, "protocol_config_name");
        XmlConfigReader.getConfigValue(values, doc, "appType");
    }

    public static String getMode() {
        return mode;
    }

    public static String getProtocolConfigName() {
        return protocolConfigName;
    }

    /**
     * 读取配置项
     */
    public static String get(String key) {
        if (ConfigSettings.configPath != null)
            return values.get(key);
        else
            return null;
    }

    /**
     * 添加/修改配置项
     */
    public static void put(String key, String value) {
        if (ConfigSettings.configPath != null)
            XmlConfigReader.putConfigValue(values, key, value);
    }

    /**
     * 得到app的品牌值
     */
    public static int getAppType() {
        return appType;
    }

    // 环境标识到显示名称的映射
    public static HashMap<String, String> environmentNames;

    static {
        // Kept after the field initializers: placed above them, the initializer appType = 6 would
        // run after init and overwrite the parsed value.
        init();
    }
}
