/*
 * Holds the boolean feature switches that the AB test configuration delivers. These cover WeChat,
 * binding WeChat, QQ sport, the market, the core service, ANR listening, background upload and the
 * X5 web view. An instance made with new keeps the field initializers as its defaults. fromJson
 * builds a new instance and overlays values read from a JSON object. LSAbtestManager is the caller
 * in this document that builds and caches it. Each field is set only in its initializer and in
 * fromJson.
 */
package gz.calrovia.weidong.logic.abtest.manager;

import org.json.JSONObject;

/**
 * 微信绑定等控制的类
 */
public class AppConfigProperties2 {

    /**
     * 是否启用微信
     */
    private boolean wechat = true;
    /**
     * 是否绑定微信
     */
    private boolean bindWechat = true;
    /**
     * 是否启用QQ运动绑定
     */
    private boolean qqsport = true;
    /**
     * 是否启用应用市场
     */
    private boolean market = true;
    /**
     * 启动核心服务开关
     */
    private boolean     startCoreService        = false;
    private boolean ANRListener = false;//Abtest配置是否开启ANR监听
    /**
     * 默认开关
     */
    private boolean     defaultEnabled          = true;
    /**
     * 是否可以在后台上传数据
     */
    private boolean     canUploadInBackground   = false;
    /**
     * X5内核开关
     */
    private boolean     x5WebView               = false;

    public boolean isAnrListener() {
        return ANRListener;
    }

    public boolean isQqsport() {
        return qqsport;
    }

    public boolean isMarket() {
        return market;
    }

    /**
     * Returns null for a null object so the caller can fall back to defaults. Each missing key, or
     * a value optBoolean cannot read as a boolean, gets the same default as the field initializer;
     * for example, an empty object yields wechat true and startCoreService false.
     */
    public static AppConfigProperties2 fromJson(JSONObject appConfig) {
        if (appConfig == null) {
            return null;
        }
        AppConfigProperties2 appConfigProperties = new AppConfigProperties2();
        appConfigProperties.wechat = appConfig.optBoolean("wechat", true);
        appConfigProperties.bindWechat = appConfig.optBoolean("bindWechat", true);
        appConfigProperties.market = appConfig.optBoolean("market", true);
        appConfigProperties.qqsport = appConfig.optBoolean("qqsport", true);//QQ运动开关
        appConfigProperties.startCoreService = appConfig.optBoolean("startCoreService", false);
        // The JSON key is lowercase anrListener while the field is ANRListener.
        appConfigProperties.ANRListener = appConfig.optBoolean("anrListener", false);//Abtest配置是否开启ANR监听
        // The key canUploadDataInBackground differs from the field name.
        appConfigProperties.canUploadInBackground = appConfig.optBoolean("canUploadDataInBackground", false);//abtest配置开关
        appConfigProperties.x5WebView = appConfig.optBoolean("x5WebView", false);//x5内核

        return appConfigProperties;
    }

}
