/*
 * Describes one group: profile, location, membership and setting fields, plus the list of its
 * sub-group channels. parseFromJson builds it from a server JSON object. It stores the server id
 * in groupid, leaves the local id null, and parses each subGroupList entry into a GroupChannel
 * tagged with that groupid. The GroupDataInterface methods expose the fields for list display,
 * turning null numbers into fixed defaults. Labels are kept as a JSON array string and split into
 * a list only when getLabelList is called.
 */
package com.calrovia.component.groupmanager.database.module;

import com.calrovia.util.NumberUtils;
import com.calrovia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息
 *
 */
public class GroupInfo implements  GroupDataInterface ,Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values compared against grouptype: isEnterpriseGroup tests for 2, and listType falls back to
     * 1 when grouptype is null.
     */
    public static final int GROUP_TYPE_MINE = 1;
    public static final int GROUP_TYPE_ENTERPRISE = 2;//公司
    public static final int GROUP_TYPE_ACTIVITY = 3;
    public static final int GROUP_TYPE_HOT = 4;//热门


    /**
     * Local row key, kept apart from groupid, the server id. Most boxed fields below start at 0,
     * false or 1, so an object made by the no-argument constructor returns non-null values from
     * most getters. parseFromJson overwrites those starting values, and the all-fields constructor
     * may set nulls.
     */
    private Long id;
     //群组ID
    private Long groupid = 0L;
    //群组名称
    private String name;
    //群组介绍
    private String summary;
    //群组图标
    private String icon;
    //群组类型，默认是1
    private Integer grouptype = 1;
    //群组等级
    private Integer level = 0;
    //群组成员数量
    private Integer membernumber = 0;
    //群组赛事数量
    private Integer matchnumber = 0;
    //当前用户是否已加入该群组（true=已加入，false=未加入）
    private Boolean isjoined = false;
    //群消息是否提示（true=提示，false=不提示）
    private Boolean isPrompt = false;
    //创建时间
    private Long createtime = 0L;
    //更新时间
    private Long updatetime = 0L;
    //群主Id
    private Long owner = 0L;

    // 二维码
    private String qrcode;
    // 经度
    private Double longitude = 0d;
    // 纬度
    private Double latitude = 0d;

    // 省/直辖市
    private String province;
    // 地市
    private String city;
    // 区县
    private String area;

    //加入审核设置
    private Integer joinAudit = 0;
    //是否可以发布赛事
    private Integer isPublishMatch = 0;
    //是否是官方群
    private Boolean isOffical = false;

    //背景封面url
    private String backgroundUrl;
    //标签
    private String labels;
    //是否隐藏
    private boolean isprivate;


    public GroupInfo() {
    }

    public GroupInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored field in declaration order. channelList is not a parameter and keeps its
     * empty-list initializer.
     */
    public GroupInfo(Long id, Long groupid, String name, String summary, String icon, Integer grouptype, Integer level, Integer membernumber, Integer matchnumber, Boolean isjoined, Boolean isPrompt, Long createtime, Long updatetime, Long owner, String qrcode, Double longitude, Double latitude,
                     String province, String city, String area, Integer joinAudit, Integer isPublishMatch, Boolean isOffical, String backgroundUrl, String labels, boolean isprivate  ) {
        this.id = id;
        this.groupid = groupid;
        this.name = name;
        this.summary = summary;
        this.icon = icon;
        this.grouptype = grouptype;
        this.level = level;
        this.membernumber = membernumber;
        this.matchnumber = matchnumber;
        this.isjoined = isjoined;
        this.isPrompt = isPrompt;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.owner = owner;
        this.qrcode = qrcode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.area = area;
        this.joinAudit = joinAudit;
        this.isPublishMatch = isPublishMatch;
        this.isOffical = isOffical;

        this.backgroundUrl = backgroundUrl;
        this.labels = labels;
        this.isprivate = isprivate;

    }


    public boolean getIsprivate() {
        return isprivate;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public GroupInfo setIsprivate(boolean  isprivate ) {
        this.isprivate = isprivate;
        return  this;
    }


    /**
     * Reads the same isPrompt field as getIsPrompt.
     */
    public Boolean getPrompt() {
        return isPrompt;
    }

    public void setPrompt(Boolean prompt) {
        isPrompt = prompt;
    }

    public Boolean getIsOffical() {
        return isOffical;
    }

    public void setIsOffical(Boolean isOffical) {
        this.isOffical = isOffical;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public static int getGroupTypeMine(){
        return GROUP_TYPE_MINE;
    }

    public static int getGroupTypeEnterprise(){
        return GROUP_TYPE_ENTERPRISE;
    }
    public static int getGroupTypeActivity(){
        return GROUP_TYPE_ACTIVITY;
    }
    public static int getGroupTypeHot(){
        return GROUP_TYPE_HOT;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(Integer grouptype) {
        this.grouptype = grouptype;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getMembernumber() {
        return membernumber;
    }

    public void setMembernumber(Integer membernumber) {
        this.membernumber = membernumber;
    }

    public Integer getMatchnumber() {
        return matchnumber;
    }

    public void setMatchnumber(Integer matchnumber) {
        this.matchnumber = matchnumber;
    }

    public Boolean getIsjoined() {
        return isjoined;
    }

    public void setIsjoined(Boolean isjoined) {
        this.isjoined = isjoined;
    }

    public Boolean getIsPrompt() {
        return isPrompt;
    }

    public void setIsPrompt(Boolean isPrompt) {
        this.isPrompt = isPrompt;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public Long getOwner() {
        return owner;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }


    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


    public Integer getJoinAudit() {
        return joinAudit;
    }

    public void setJoinAudit(Integer joinAudit) {
        this.joinAudit = joinAudit;
    }

    public Integer getIsPublishMatch() {
        return isPublishMatch;
    }

    public void setIsPublishMatch(Integer isPublishMatch) {
        this.isPublishMatch = isPublishMatch;
    }

    /**
     * Builds a new list on each call by parsing labels as a JSON array and adding each element's
     * toString in order. For example, ["run","swim"] gives [run, swim], and [1,2] gives the
     * strings "1" and "2". An empty labels value or an empty array returns an empty list. Text
     * that is not a JSON array fails in the JSONArray constructor before anything is added, so the
     * error is printed and the empty list is returned.
     */
    public List<String> getLabelList() {
        List<String> labelList = new ArrayList<>();

        if (StringUtils.isEmpty(labels)) {
            return labelList;
        }
        try {
            //labels使用json解析
            JSONArray jsonArray = new JSONArray(labels);
            if (jsonArray == null || jsonArray.length() == 0) {
                return labelList;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Object label = jsonArray.get(i);
                labelList.add(label.toString());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }




        return labelList;
    }

    /**
     * A null grouptype counts as not enterprise; otherwise the result is true only for 2.
     */
    public boolean isEnterpriseGroup() {
        return grouptype != null ? grouptype.equals(GROUP_TYPE_ENTERPRISE) : false;
    }


    /**
     * Starts as an empty list so parseFromJson can append without a null check; setChannelList
     * replaces the reference itself.
     */
    private List<GroupChannel> channelList = new ArrayList<>();

    public List<GroupChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<GroupChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Returns null for a null object. A missing key takes the org.json opt default, which replaces
     * the field's starting value. Numbers get 0, so a missing type gives grouptype 0 rather than
     * 1. Booleans get false, text gets an empty value, and longitude and latitude get NaN from
     * optDouble.
     */
    public static GroupInfo parseFromJson( JSONObject json) {
        if (json == null) {
            return null;
        }

        GroupInfo groupInfo = new GroupInfo();
        // The server id goes to groupid; the local id stays null.
        groupInfo.groupid = json.optLong("id");
        groupInfo.name = json.optString("groupName");
        groupInfo.summary = json.optString("introduction");
        groupInfo.icon = json.optString("logoUrl");
        groupInfo.grouptype = json.optInt("type");
        groupInfo.level = json.optInt("level");
        groupInfo.membernumber = json.optInt("memberQuantity");
        groupInfo.matchnumber = json.optInt("matchCount");
        groupInfo.isjoined = json.optBoolean("hasJoined");
        groupInfo.isPublishMatch = json.optInt("isPublishMatch");
        groupInfo.isPrompt = json.optBoolean("isPrompt");
        groupInfo.owner = json.optLong("owner");

        groupInfo.qrcode = json.optString("qrcode");
        groupInfo.createtime = json.optLong("createTime");
        groupInfo.updatetime = json.optLong("updateTime");

        groupInfo.longitude = json.optDouble("longitude");
        groupInfo.latitude = json.optDouble("latitude");
        groupInfo.province = json.optString("province");
        groupInfo.city = json.optString("city");
        groupInfo.area = json.optString("area");

        groupInfo.joinAudit = json.optInt("joinAudit");
        groupInfo.isOffical = json.optBoolean("isOffical");

        groupInfo.backgroundUrl = json.optString("backgroundUrl");
        // Kept as the raw string; getLabelList parses it when asked.
        groupInfo.labels = json.optString("labels");
        groupInfo.isprivate = json.optBoolean("isprivate");

        // A non-object entry gives null from optJSONObject, and GroupChannel.parseFromJson returns
        // null for it, so such entries are skipped. Each kept channel receives this group's
        // groupid, because the channel parser leaves it unset.
        JSONArray channelArray = json.optJSONArray("subGroupList");
        if (channelArray != null) {
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject channelObject = channelArray.optJSONObject(i);
                GroupChannel channel = GroupChannel.parseFromJson(channelObject);

                if (channel != null) {
                    channel.setGroupid(groupInfo.groupid);
                    groupInfo.channelList.add(channel);
                }
            }
        }


        return groupInfo;


    }


    @Override
    public String toString() {
        // Leaves out backgroundUrl, labels, isprivate and isOffical. The channels print through
        // GroupChannel's inherited Object toString.
        return "GroupInfo{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", name='" + name + '\'' +
                ", summary='" + summary + '\'' +
                ", icon='" + icon + '\'' +
                ", grouptype=" + grouptype +
                ", level=" + level +
                ", membernumber=" + membernumber +
                ", matchnumber=" + matchnumber +
                ", isjoined=" + isjoined +
                ", isPrompt=" + isPrompt +
                ", createtime=" + createtime +
                ", updatetime=" + updatetime +
                ", owner=" + owner +
                ", qrcode='" + qrcode + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", joinAudit=" + joinAudit +
                ", isPublishMatch=" + isPublishMatch +
                ", channelList=" + channelList +
                '}';
    }

    @Override
    public String listName() {
        return getName();
    }

    @Override
    public int listType() {
        // A null grouptype reads as 1, the GROUP_TYPE_MINE value.
        return getGrouptype() == null ? 1 : getGrouptype();
    }

    @Override
    public String listImage() {
        return getIcon();
    }

    @Override
    public int listCount() {
        // A null member count reads as 0.
        return getMembernumber() == null ? 0 : getMembernumber();
    }

    @Override
    public String listArea() {
        return getArea();
    }

    @Override
    public long listOwenId() {
        // A null owner reads as 0.
        return getOwner() == null ? 0 : getOwner();
    }

    @Override
    public String listCity() {
        return getCity();
    }

    @Override
    public long listId() {
        // Uses the local id, not groupid. A group made by parseFromJson has a null id, so it
        // reports 0 here.
        return getId() == null ? 0 : getId();
    }

    @Override
    public long listLevel() {
        // A null level reads as 0; otherwise the Integer is widened to long.
        return getLevel() == null ? 0 : getLevel();
    }

    @Override
    public List<String> listLabel() {
        // Parses labels again on every call, so each call returns a fresh list.
        return getLabelList();
    }

	/**
	 * Returns false when NumberUtils.isNullOrZero reports groupid or owner as null or zero. For
	 * example, a group parsed from JSON without an owner key gets owner 0 from optLong and fails
	 * this check.
	 */
	public boolean checkDataValidity(boolean strict) {
    	if (NumberUtils.isNullOrZero(groupid) || NumberUtils.isNullOrZero(owner)) {
    		return false;
    	}
    	
		return true;
	}



}
