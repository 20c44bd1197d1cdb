/*
 * Builds the POST request that creates a group, adding name, cover URL, introduction, province,
 * city, latitude, longitude, area and a labels array as parameters, all inside the constructor.
 * Labels go from a Java list through Gson to JSON text and then into an org.json JSONArray before
 * being added.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 创建群请求
 * 
 *
 */
public class CreateGroupRequest extends BaseGroupRequest {

    public CreateGroupRequest(String groupName, String groupCover, String groupIntro, String groupProvince, String groupCity, double groupLatitude, double groupLongitude, String groupArea,List<String> mLabels) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PARAM_GROUPNAME, groupName);
        addStringValue(PARAM_GROUPCOVER, groupCover);
        addStringValue(PARAM_GROUPINTRO, groupIntro);
        addStringValue(PROVINCE, groupProvince);
        addStringValue(CITY, groupCity);
        addDoubleValue(LATITUDE, groupLatitude);
        addDoubleValue(LONGITUDE, groupLongitude);
        addStringValue(AREA, groupArea);
        // A null or empty label list becomes a new empty list, so the labels parameter is still
        // sent, as an empty array.
        if(mLabels==null||mLabels.isEmpty()){
            mLabels=new ArrayList<String>();
        }
        // Example: a list holding run and hiking serializes to the text ["run","hiking"], which
        // the next step parses back into a two-element JSONArray.
        String mLabelStr = new Gson().toJson(mLabels);
        JSONArray jsonArray=null;
        try {
            jsonArray = new JSONArray(mLabelStr);
        } catch (JSONException e) {
            // On a JSONException only the trace is printed, and jsonArray is still null when it
            // reaches addValue.
            e.printStackTrace();
        }
        addValue(LABELS, jsonArray);
    }

    private static final String PARAM_GROUPNAME = "groupName";
    /**
     * The cover is sent under the key logoUrl.
     */
    private static final String PARAM_GROUPCOVER = "logoUrl";
    private static final String PARAM_GROUPINTRO = "introduction";
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String AREA = "area";
    private static final String LABELS = "labels";
}
