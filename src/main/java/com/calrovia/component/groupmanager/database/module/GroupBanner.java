/*
 * Holds one banner entry: its title, image and redirect addresses, position, order and status,
 * plus three time values. The constructor fills every field from a JSON object, reading each key
 * of the same name through the shared JsonFieldReader helpers. Callers can then ask
 * checkDataValidity whether the banner is usable. That check needs a title, an image address and
 * both scheduled times to be set. Implementing Serializable lets a whole banner be written out,
 * since every field is a boxed number or a String.
 */
package com.calrovia.component.groupmanager.database.module;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import static com.calrovia.util.JsonFieldReader.readInt;
import static com.calrovia.util.JsonFieldReader.readLong;
import static com.calrovia.util.JsonFieldReader.readString;

/**
 * Banner图片描述类
 */

public class GroupBanner implements Serializable {
    //唯一Id
    private Long id;
    //标题
    private String title;
    //banner位置
    private Integer position;
    //banner图片地址
    private String imgUrl;
    //重定向地址
    private String redirectAddr;
    //banner上线时间
    private Long onlineTime;
    //主动设置banner上线时间
    private Long onlineTimeSetting;
    //banner下线时间
    private Long offlineTimeSetting;
    //排列ID
    private Integer orderNum;
    //banner状态
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRedirectAddr() {
        return redirectAddr;
    }

    public void setRedirectAddr(String redirectAddr) {
        this.redirectAddr = redirectAddr;
    }

    public Long getOnlineTimeSetting() {
        return onlineTimeSetting;
    }

    public void setOnlineTimeSetting(Long onlineTimeSetting) {
        this.onlineTimeSetting = onlineTimeSetting;
    }

    public Long getOfflineTimeSetting() {
        return offlineTimeSetting;
    }

    public void setOfflineTimeSetting(Long offlineTimeSetting) {
        this.offlineTimeSetting = offlineTimeSetting;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Copies ten keys, each under its field's own name, through the setters. onlineTime is read
     * from its own key, separate from onlineTimeSetting, so the two values can differ. The
     * readers' result for a missing key is whatever readLong, readInt and readString return.
     */
    public GroupBanner(JSONObject jsonObject) {
        setId(readLong(jsonObject, "id"));
        setTitle(readString(jsonObject, "title"));
        setPosition(readInt(jsonObject, "position"));
        setImgUrl(readString(jsonObject, "imgUrl"));
        setRedirectAddr(readString(jsonObject, "redirectAddr"));
        setOrderNum(readInt(jsonObject, "orderNum"));
        setOfflineTimeSetting(readLong(jsonObject, "offlineTimeSetting"));
        setOnlineTimeSetting(readLong(jsonObject, "onlineTimeSetting"));
        setOnlineTime(readLong(jsonObject, "onlineTime"));
        setStatus(readInt(jsonObject, "status"));
    }

    @Override
    public String toString() {
        // The text covers id, title, position, both addresses and the two time settings.
        // onlineTime, orderNum and status are not included.
        return "GroupBanner{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", position=" + position +
                ", imgUrl='" + imgUrl + '\'' +
                ", redirectAddr='" + redirectAddr + '\'' +
                ", onlineTimeSetting=" + onlineTimeSetting +
                ", offlineTimeSetting=" + offlineTimeSetting +
                '}';
    }

    /**
     * Returns true only when title and imgUrl are non-empty and both offlineTimeSetting and
     * onlineTimeSetting are above zero. For example, a banner with title "A" and an image address
     * but onlineTimeSetting 0 fails the check at the third condition. The checks run left to right
     * and stop at the first failing one.
     */
    public boolean checkDataValidity(boolean groupBanner) {
        //判断数据是否为空
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(imgUrl)
                || offlineTimeSetting <= 0
                || onlineTimeSetting <= 0) {
            return false;
        }
        return true;
    }

}
