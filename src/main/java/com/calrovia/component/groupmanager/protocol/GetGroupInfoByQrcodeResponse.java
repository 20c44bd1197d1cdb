/*
 * Reads the QR lookup reply into three public fields: a GroupInfo from the group object, an
 * integer group type, and an optional enterprise group parsed with Gson.
 */
package com.calrovia.component.groupmanager.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import org.json.JSONObject;

public class GetGroupInfoByQrcodeResponse extends BaseBusinessLogicResponse {

    public GroupInfo groupInfo;

    public int groupType;

    public EnterpriseGroupInfo mEnterpriseGroupInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        // 解析返回的数据
        groupInfo = GroupInfo.parseFromJson(jsonData.optJSONObject("group"));
        // Defaults to 1 when groupType is missing or not an int.
        groupType = jsonData.optInt("groupType", 1);
        Gson gson = new Gson();
        String json = jsonData.optString("enterpriseGroup");
        // When enterpriseGroup is absent or empty, mEnterpriseGroupInfo stays null.
        if (!TextUtils.isEmpty(json)) {
            mEnterpriseGroupInfo = gson.fromJson(json, EnterpriseGroupInfo.class);
        }
    }
}
