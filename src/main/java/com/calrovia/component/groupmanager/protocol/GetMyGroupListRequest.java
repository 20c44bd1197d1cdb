/*
 * Builds the POST request for the user's group list, attaching saved location details from
 * preferences when a latitude has been stored.
 */
package com.calrovia.component.groupmanager.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.util.PrefsUtils;

public class GetMyGroupListRequest extends BaseGroupRequest {

    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String AREA = "area";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";


    /**
     * 构造方法
     */
    public GetMyGroupListRequest(Context context) {
        setmMethod(HTTP_POST);
        // A stored latitude gates all five location values: without it the request carries no
        // location parameters, and with it longitude is also parsed as a double while province,
        // city and area are sent as stored.
        if (!TextUtils.isEmpty(PrefsUtils.getString(context, "latitude"))) {
            addDoubleValue(LATITUDE, Double.parseDouble(PrefsUtils.getString(context, "latitude")));
            addDoubleValue(LONGITUDE, Double.parseDouble(PrefsUtils.getString(context, "longitude")));
            addStringValue(PROVINCE, PrefsUtils.getString(context, "province"));
            addStringValue(CITY, PrefsUtils.getString(context, "city"));
            addStringValue(AREA, PrefsUtils.getString(context, "area"));
        }
    }
}
