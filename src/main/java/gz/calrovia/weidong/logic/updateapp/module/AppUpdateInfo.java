/*
 * Holds one app release record from the server: version, download link, prompt and update types,
 * gray and publish flags, release timing and display text. An instance can be filled in two ways:
 * the JSONObject constructor reads named keys one by one through JsonFieldReader, or a mapper such
 * as Gson matches JSON keys to field names. It implements Serializable, so an instance can be
 * serialized whole. Every field is a primitive or a String, and any field added later must also be
 * serializable.
 */
package gz.calrovia.weidong.logic.updateapp.module;

import com.calrovia.util.JsonFieldReader;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 本地APP升级信息
 */
public class AppUpdateInfo implements Serializable {
    // APP升级ID
    private long id;
    // 安装包MD5
    private String apkMd5;
    // 系统类型
    private int systemType;

    // APP类型
    private int appType;
    // 版本号
    private String version;
    // 跳转链接地址
    private String url;
    //下载链接
    private String downloadUrl;
    // 提醒类型
    private int tipType;
    // 升级类型
    private int updatedType;
    // 灰度升级
    private int gray;
    // 发布状态
    private int published;
    // 定时发布时间
    private long releasedTime;
    // APP名称
    private String appName;
    // APP图片URL
    private String appPic;
    // 备注
    private String remark;
    // 更新内容
    private String updatedContent;
    // 添加时间
    private String createdTime;

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public int getUpdatedType() {
        return updatedType;
    }

    public void setUpdatedType(int updatedType) {
        this.updatedType = updatedType;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public long getReleasedTime() {
        return releasedTime;
    }

    public void setReleasedTime(long releasedTime) {
        this.releasedTime = releasedTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPic() {
        return appPic;
    }

    public void setAppPic(String appPic) {
        this.appPic = appPic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdatedContent() {
        return updatedContent;
    }

    public void setUpdatedContent(String updatedContent) {
        this.updatedContent = updatedContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    /**
     * Leaves every field at its Java default, 0 or null, to be filled by the setters or by a
     * mapper that creates objects through a no-argument constructor.
     */
    public AppUpdateInfo() {
    }

    /**
     * Copies each listed key from jsonobj through its setter; what a missing or mistyped key
     * yields is decided by JsonFieldReader. The keys appType and url are not read here, so after
     * this constructor those two fields keep 0 and null.
     */
    public AppUpdateInfo(JSONObject jsonobj) {
        // id and releasedTime are read as long, the type and flag fields as int, and the text
        // fields as String, matching each field's declared type.
        setId(JsonFieldReader.getLong(jsonobj, "id"));
        setSystemType(JsonFieldReader.getInt(jsonobj, "systemType"));
        setVersion(JsonFieldReader.getString(jsonobj, "version"));
        setDownloadUrl(JsonFieldReader.getString(jsonobj, "downloadUrl"));
        setTipType(JsonFieldReader.getInt(jsonobj, "tipType"));
        setUpdatedType(JsonFieldReader.getInt(jsonobj, "updatedType"));
        setGray(JsonFieldReader.getInt(jsonobj, "gray"));
        setPublished(JsonFieldReader.getInt(jsonobj, "published"));
        setReleasedTime(JsonFieldReader.getLong(jsonobj, "releasedTime"));
        setAppName(JsonFieldReader.getString(jsonobj, "appName"));
        setAppPic(JsonFieldReader.getString(jsonobj, "appPic"));
        setRemark(JsonFieldReader.getString(jsonobj, "remark"));
        setUpdatedContent(JsonFieldReader.getString(jsonobj, "updatedContent"));
        setCreatedTime(JsonFieldReader.getString(jsonobj, "createdTime"));
        // The order of these calls does not matter, because each one writes a different field.
        setApkMd5(JsonFieldReader.getString(jsonobj, "apkMd5"));
    }
}
