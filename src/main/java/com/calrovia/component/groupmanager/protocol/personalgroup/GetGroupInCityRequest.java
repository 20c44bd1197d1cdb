/*
 * Builds a POST request for one page of groups in a city, sending province, city, latitude,
 * longitude, pageSize and pageNum. It overrides getUrl to return a fixed group-service address
 * when configuration is loaded.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetGroupInCityRequest extends BaseGroupRequest{

    public GetGroupInCityRequest(String province,String city, double latitude, double longitude, int pzsize,int pageNum) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PROVINCE, province);
        addStringValue(CITY, city);
        addDoubleValue(LATITUDE, latitude);
        addDoubleValue(LONGITUDE, longitude);
        // pzsize is sent under pageSize and pageNum under pageNum.
        addIntValue(PAGE_SIZE, pzsize);
        addIntValue(PAGE, pageNum);
    }
    
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String PAGE = "pageNum";
    private static final String PAGE_SIZE = "pageSize";

    @Override
    public String getUrl() {
        // AppConfig.loaded selects the fixed address; when it is false, the base class URL is
        // used.
        if(AppConfig.loaded){
            return "http://203.0.113.10:3000/personalgroup_service/personalGroup/qryGroupsInCity";
        }
        return super.getUrl();
    }
}
