/*
 * Models one sub-group (channel) of a group. It is built either from a server JSON object by
 * parseFromJson or from a database row through the all-fields constructor used by GroupChannelDao.
 * A groupFlag of 0 marks the entry as covering all groups, and then the joined getter reports true
 * whatever isJoined holds. parseFromJson fills only the channel's own fields;
 * GroupInfo.parseFromJson sets groupid afterwards.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

/**
 * 群组频道
 *
 */
public class GroupChannel {

    /**
     * Local row key; parseFromJson sets it equal to channelid, the server id.
     */
    private Long id;
    // 频道ID
    private Long channelid;
    // 频道名称
    private String channelname;
    // 群组Id
    private Long groupid;
    // 群组成员数量
    private Integer membernumber;
    // 当前用户是否已加入该群组（true=已加入，false=未加入）
    private Boolean isJoined;

    // 群标识（0表示全部）
    private Integer groupFlag;

    public GroupChannel() {

    }

    public GroupChannel(Long id) {
        this.id = id;
    }

    public GroupChannel(Long id, Long channelid, String channelname, Long groupid, Integer membernumber, Boolean isJoined, Integer groupFlag) {
        this.id = id;
        this.channelid = channelid;
        this.channelname = channelname;
        this.groupid = groupid;
        this.membernumber = membernumber;
        this.isJoined = isJoined;
        this.groupFlag = groupFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChannelid() {
        return channelid;
    }

    public void setChannelid(Long channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Integer getMembernumber() {
        return membernumber;
    }

    public void setMembernumber(Integer membernumber) {
        this.membernumber = membernumber;
    }

    /**
     * Returns true for an all-groups entry whatever the stored flag is. Otherwise it returns
     * isJoined, which stays null for objects built by the no-argument or id-only constructors.
     * GroupChannelDao persists this getter's value, so an all-groups channel is stored as joined.
     */
    public Boolean getIsJoined() {
        if (isAllGroup()) {
            return true;
        }
        return isJoined;
    }

    public void setIsJoined(Boolean isJoined) {
        this.isJoined = isJoined;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }

    /**
     * True only when groupFlag is non-null and equals 0; a null flag counts as not all-groups.
     */
    public boolean isAllGroup() {
        if (groupFlag != null && groupFlag == 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns null for a null object. Missing keys take the org.json opt defaults: 0 for numbers,
     * false for hasJoined, an empty name for subGroupName. Because of that, a JSON object without
     * groupFlag yields 0 and the channel is treated as all-groups.
     */
    public static GroupChannel parseFromJson( JSONObject json) {
        if (json == null) {
            return null;
        }
        GroupChannel channel = new GroupChannel();

        channel.channelid = json.optLong("id");
        // The server id is used both as channelid and as the local key, so the two always match
        // for parsed channels.
        channel.setId(channel.channelid);

        channel.channelname = json.optString("subGroupName");
        channel.membernumber = json.optInt("memberQuantity");
        channel.isJoined = json.optBoolean("hasJoined");
        channel.groupFlag = json.optInt("groupFlag");

        // groupid is still null at this point; the caller assigns it.
        return channel;
    }

}
