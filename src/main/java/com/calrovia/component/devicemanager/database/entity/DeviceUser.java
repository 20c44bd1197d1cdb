/*
 * Holds one user slot of a device as stored in DEVICE_USER: a user id and slot number, and profile
 * fields such as nickname, sex, birthday, height, weight and head image. It also keeps created and
 * updated times and upload and delete flags. It has only constructors, accessors and isMale, which
 * reads the sex code.
 */
package com.calrovia.component.devicemanager.database.entity;

import java.util.Date;

/**
 * A user of a device (scale user slot), as stored in table DEVICE_USER.
 */
public class DeviceUser {

    private String id;
    private String deviceId;
    /**
     * A primitive long, so it is 0 rather than null until set.
     */
    private long userId;
    private int userNo;
    private String nickname;
    /**
     * An int code; only the value 1 is given meaning here, by isMale.
     */
    private int sex;
    private Date birthday;
    private double height;
    private double weight;
    private String headimg;
    private Date created;
    /**
     * Epoch milliseconds as a long, while created is a Date.
     */
    private long updated;
    private boolean uploadFlag;
    /**
     * Nothing in this class changes either flag apart from the constructor and the setters.
     */
    private boolean deleted;

    public DeviceUser() {
    }

    /**
     * Assigns all fourteen fields as given with no checks, so callers must supply any defaults,
     * such as a created date.
     */
    public DeviceUser(String id, String deviceId, long userId, int userNo, String nickname, int sex, Date birthday, double height, double weight, String headimg, Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.userNo = userNo;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.headimg = headimg;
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

    /**
     * Returns a Long boxed from the primitive field, so the result is never null.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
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

    /** sex 1 is male. */
    public boolean isMale() {
        // Any value other than 1 gives false, including the 0 left by the no-argument constructor.
        return sex == 1;
    }
}
