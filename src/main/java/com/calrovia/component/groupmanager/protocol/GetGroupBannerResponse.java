/*
 * Turns the banner reply's list array into GroupBanner objects with Gson, collecting them first in
 * a temporary list. In strict mode only entries that pass checkDataValidity(true) are copied into
 * groupBanners, and a difference in counts is logged; otherwise the temporary list replaces
 * groupBanners wholesale. When the reply has no list array, callers see the empty list made by the
 * constructor.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupBannerResponse extends BaseBusinessLogicResponse {

    public List<GroupBanner> groupBanners;

    public GetGroupBannerResponse() {
        groupBanners = new ArrayList<GroupBanner>();
    }


    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("KAEL", "GetGroupBannerResponse parseJsonData jsonData = " + jsonData);
        JSONArray jArr = jsonData.optJSONArray("list");
        if (jArr != null) {
            Gson gson = new Gson();
            List<GroupBanner> tmps = new ArrayList<GroupBanner>();
            try {
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jsonObject = jArr.getJSONObject(i);
                    // The inner try skips one malformed entry without stopping the loop; the outer
                    // catch ends the loop on a getJSONObject failure but keeps the entries parsed
                    // so far, which are still filtered below.
                    try {
                        GroupBanner entity = gson.fromJson(jsonObject.toString(), GroupBanner.class);
                        if (entity != null) {
                            tmps.add(entity);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ConfigSettings.strictMode) {
                for (GroupBanner groupBanner : tmps) {
                    if (groupBanner.checkDataValidity(true)) {
                        groupBanners.add(groupBanner);
                    }
                }

                // Example: five banners parsed with four valid leaves four in groupBanners and
                // writes this log line.
                if (groupBanners.size() != tmps.size()) {
                    Log.i("RONO", "===GetGroupBannerResponse  parseJsonData   groupBanners 数据异常===");

                }
            } else {
                groupBanners = tmps;
            }
        }
    }


    @Override
    public boolean checkParsingValidly() {
        return true;
    }
}
