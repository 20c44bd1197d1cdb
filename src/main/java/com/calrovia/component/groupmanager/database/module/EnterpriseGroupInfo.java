/*
 * Entity for one enterprise group row. It is filled either from the database by
 * EnterpriseGroupInfoDao or from a server JSON object by parseJson. Fields are boxed types so that
 * SQL NULL columns can be stored and read back as Java null.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

/**
 * An enterprise group the user belongs to: its name, picture, company, introduction and member count (quantity).
 */
public class EnterpriseGroupInfo {

    /**
     * Primary key of ENTERPRISE_GROUP_INFO. When it is null at insert, the database assigns a row
     * id and the DAO writes that id back here.
     */
    private Long groupId;
    private String groupName;
    private String groupImg;
    private String enterpriseName;
    private String introduction;
    private Integer quantity;

    public EnterpriseGroupInfo() {
    }

    public EnterpriseGroupInfo(Long groupId, String groupName, String groupImg, String enterpriseName, String introduction, Integer quantity) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupImg = groupImg;
        this.enterpriseName = enterpriseName;
        this.introduction = introduction;
        this.quantity = quantity;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public static EnterpriseGroupInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        EnterpriseGroupInfo info = new EnterpriseGroupInfo();
        // The has check keeps groupId null when the key is absent, instead of storing 0 as the
        // key. An insert then gets a fresh id from the database.
        info.setGroupId(json.has("groupId") ? json.optLong("groupId") : null);
        info.setGroupName(json.optString("groupName"));
        info.setGroupImg(json.optString("groupImg"));
        info.setEnterpriseName(json.optString("enterpriseName"));
        info.setIntroduction(json.optString("introduction"));
        // Unlike groupId, quantity is always set: a missing key gives 0, not null. Missing string
        // keys likewise give "".
        info.setQuantity(json.optInt("quantity"));
        return info;
    }
}
