/*
 * Builds a POST request that changes a group's location, sending province, city, latitude,
 * longitude, area and groupId, and copying each value, plus a local id, into public fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群POI请求
 * 
 *
 */
public class EditGroupPOIRequest extends BaseGroupRequest{

    public EditGroupPOIRequest(long id,long groupid, String province, String city,
                               double latitude, double longitude,String area) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PROVINCE, province);
        addStringValue(CITY, city);
        // Coordinates go as doubles through addDoubleValue while place names go as strings; the
        // keys match those CreateGroupRequest uses for the same data.
        addDoubleValue(LATITUDE, latitude);
        addDoubleValue(LONGITUDE, longitude);
        addStringValue(AREA, area);
        addLongValue(PARAM_GROUPID,groupid);
        this.latitude=latitude;
        this.longitude=longitude;
        this.city=city;
        this.province=province;
        this.area=area;
        this.groupid=groupid;
        // id is kept locally and is not added as a parameter.
        this.id=id;
    }

    public String province;
    public String city;
    public String area;
    public double latitude;
    public double longitude;
    public long groupid;
    public long id;
    
    private static final String PROVINCE="province";
    private static final String CITY="city";
    private static final String LATITUDE="latitude";
    private static final String LONGITUDE="longitude";
    private static final String AREA="area";
    private static final String PARAM_GROUPID="groupId";
}
