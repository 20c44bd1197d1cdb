/*
 * Holds one stored setting row for a device: its config class name and JSON content, plus
 * timestamps and upload and delete flags. The nine-argument constructor and the setters let a
 * data-access layer rebuild a row field by field. The three-argument constructor starts a new row,
 * and update replaces its content; both stamp the current time and clear uploadFlag.
 */
package com.calrovia.component.devicemanager.database.entity;

import java.util.Date;
import java.util.UUID;

/**
 * One setting of a device: the setting's config class name and its JSON content.
 */
public class DeviceSetting {

    private String id;
    private String deviceId;
    private String settingClass;
    private String content;
    /**
     * Epoch milliseconds; both the three-argument constructor and update set it to the same
     * instant as updated.
     */
    private long settingTime;
    /**
     * A Date, unlike the long timestamps; only the constructors and setCreated set it, so update
     * leaves the creation time as it was.
     */
    private Date created;
    private long updated;
    /**
     * False marks a row whose latest content is not yet uploaded; both the new-row constructor and
     * update reset it to false.
     */
    private boolean uploadFlag;
    private boolean deleted;

    public DeviceSetting() {
    }

    public DeviceSetting(String id, String deviceId, String settingClass, String content, long settingTime, Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.deviceId = deviceId;
        this.settingClass = settingClass;
        this.content = content;
        this.settingTime = settingTime;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSettingClass() {
        return settingClass;
    }

    public void setSettingClass(String settingClass) {
        this.settingClass = settingClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSettingTime() {
        return settingTime;
    }

    public void setSettingTime(long settingTime) {
        this.settingTime = settingTime;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** A new setting row for a device, to be uploaded. */
    public DeviceSetting(String deviceId, String settingClass, String content) {
        // One reading of the clock feeds settingTime, created and updated, so a new row has all
        // three equal.
        long now = System.currentTimeMillis();
        // A random UUID's 36-character text loses its four dashes, leaving a 32-character hex key.
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.deviceId = deviceId;
        this.settingClass = settingClass;
        this.content = content;
        this.settingTime = now;
        this.created = new Date(now);
        this.updated = now;
        this.uploadFlag = false;
        this.deleted = false;
    }

    /** Replaces the content; the row is to be uploaded again. */
    public void update(String content) {
        long now = System.currentTimeMillis();
        this.content = content;
        this.settingTime = now;
        this.updated = now;
        this.uploadFlag = false;
    }
}
