/*
 * Holds on/off switches for app features, read from a server configuration object, each with a
 * default that applies when its key is missing. parseFromJson builds an instance and also saves
 * the core-service flag to preferences, so that flag can be read without this object. Some setters
 * return this for chaining while the rest return void. The QQ sport flag has two getter/setter
 * pairs that share one field.
 */
package gz.calrovia.weidong.logic.user.database.module;

import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

public class AppConfigProperties {
    /**
     * 微信
     */
    private boolean wechat = true;
    /**
     * 绑定微信
     */
    private boolean bindWechat = true;

    /**
     * QQ运动
     */
    private boolean qqSport = true;

    /**
     * 市场
     */
    private boolean market = true;

    /**
     * 是否启动核心服务
     */
    private boolean isStartCoreService = false;

    /**
     * ANR监听
     */
    private boolean anrListener = false;

    /**
     * 是否开启独立企业群
     */
    private boolean openEnterpriseGroup = true;

    /**
     * 是否允许后台上传数据
     */
    private boolean canUploadDataInBackground = false;

    /**
     * 是否开启x5内核
     */
    private boolean isX5WebView = true;

    /**
     * 睡眠服务器计算
     */
    private boolean isSleepServerCalculate = true;

    /**
     * 是否启用等效步数
     */
    private boolean equivalentStepFunction = true;

    public boolean isX5WebView() {
        return isX5WebView;
    }

    public AppConfigProperties setX5WebView(boolean x5WebView) {
        this.isX5WebView = x5WebView;
        return this;
    }

    public boolean isCanUploadDataInBackground() {
        return canUploadDataInBackground;
    }

    public AppConfigProperties setCanUploadDataInBackground(boolean canUploadDataInBackground) {
        this.canUploadDataInBackground = canUploadDataInBackground;
        return this;
    }

    public boolean isOpenEnterpriseGroup() {
        return openEnterpriseGroup;
    }

    public AppConfigProperties setOpenEnterpriseGroup(boolean openEnterpriseGroup) {
        this.openEnterpriseGroup = openEnterpriseGroup;
        return this;
    }

    public boolean isAnrListener() {
        return anrListener;
    }

    public AppConfigProperties setAnrListener(boolean anrListener) {
        this.anrListener = anrListener;
        return this;
    }


    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    /**
     * isQQsport and isQqSport both read qqSport, so either name sees the same value.
     */
    public boolean isQQsport() {
        return qqSport;
    }

    public void setQQsport(boolean qQsport) {
        this.qqSport = qQsport;
    }

    public boolean isMarket() {
        return market;
    }

    public void setMarket(boolean market) {
        this.market = market;
    }

    public boolean isQqSport() {
        return qqSport;
    }

    public void setQqSport(boolean qqSport) {
        this.qqSport = qqSport;
    }

    public boolean isStartCoreService() {
        return isStartCoreService;
    }

    public void setStartCoreService(boolean startCoreService) {
        isStartCoreService = startCoreService;
    }

    public boolean isSleepServerCalculate() {
        return isSleepServerCalculate;
    }

    public void setSleepServerCalculate(boolean sleepServerCalculate) {
        isSleepServerCalculate = sleepServerCalculate;
    }

    public boolean isEquivalentStepFunction() {
        return equivalentStepFunction;
    }

    public void setEquivalentStepFunction(boolean equivalentStepFunction) {
        this.equivalentStepFunction = equivalentStepFunction;
    }

    /**
     * Returns null for a null argument. Otherwise it creates a new instance and sets each flag
     * with optBoolean, whose second argument is used when the key is missing. Example: an empty
     * object yields wechat true, startCoreService false and x5WebView true.
     */
    public static AppConfigProperties parseFromJson(JSONObject jsonObject) {
        AppConfigProperties appConfigProperties = null;
        if (jsonObject != null) {
            appConfigProperties = new AppConfigProperties();
            appConfigProperties.setWechat(jsonObject.optBoolean("wechat", true));
            appConfigProperties.setBindWechat(jsonObject.optBoolean("bindWechat", true));
            appConfigProperties.setMarket(jsonObject.optBoolean("market", true));
            // The JSON key is lowercase qqsport, which differs from the field name qqSport.
            appConfigProperties.setQQsport(jsonObject.optBoolean("qqsport", true));
            // 启动核心服务
            appConfigProperties.setStartCoreService(jsonObject.optBoolean("startCoreService", false));
            appConfigProperties.setAnrListener(jsonObject.optBoolean("anrListener", false));
            // 后台上传数据
            appConfigProperties.setCanUploadDataInBackground(jsonObject.optBoolean("canUploadDataInBackground", false));
            // 启用x5内核
            appConfigProperties.setX5WebView(jsonObject.optBoolean("x5WebView", true));

            // No key is read for openEnterpriseGroup, so it keeps its field default of true.
            appConfigProperties.setSleepServerCalculate(jsonObject.optBoolean("sleepServerCalculate", true));
            // When the equivalentStepFunction key is missing, the value comes from the fallback
            // passed here, false.
            appConfigProperties.setEquivalentStepFunction(jsonObject.optBoolean("equivalentStepFunction", false));
            // Saves the core-service flag right after parsing, so the preference changes only when
            // a non-null configuration is parsed.
            PreferenceUtils.saveStartCoreService(appConfigProperties.isStartCoreService);
        }
        return appConfigProperties;
    }
}
