/*
 * Collects the groups the reply lists into one groupList, reading the activity, personal and
 * recommended arrays in that order, then gathers enterprise groups into a separate list.
 * Recommended groups are marked by overwriting their type with 4 before they are added. The
 * constructor creates both lists empty and parsing only appends to them, so a reply that lacks an
 * array leaves that part empty.
 */
package com.calrovia.component.groupmanager.protocol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyGroupListResponse extends BaseBusinessLogicResponse {

    public ArrayList<GroupInfo> groupList;

    public ArrayList<EnterpriseGroupInfo> mEnterpriseGroupInfos;

    public GetMyGroupListResponse() {
        groupList = new ArrayList<GroupInfo>();
        mEnterpriseGroupInfos = new ArrayList<>();
    }


    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null body leaves both lists empty rather than throwing.
        if (null != jsonData) {
            // 解析返回的数据
            addGroups(jsonData.optJSONArray("activityGroups"), false);
            addGroups(jsonData.optJSONArray("personalGroups"), false);
            // Passing true here makes addGroups stamp each parsed recommended group with type 4.
            addGroups(jsonData.optJSONArray("recommendGroups"), true);
            addEnterpriseGroups(jsonData.optJSONArray("egroups"));
        }
    }

    /**
     * Puts a one-element egroups array, holding a Gson-serialised sample enterprise group, into
     * the given object, replacing any egroups value already there.
     */
    private void addTest(JSONObject jsonData) {
        JSONArray jsonArray = new JSONArray();
        EnterpriseGroupInfo enterpriseGroupInfo = null;
        try {
            enterpriseGroupInfo = new EnterpriseGroupInfo();
            enterpriseGroupInfo.setGroupId(12345L);
            enterpriseGroupInfo.setEnterpriseName("示例健康公司");
            enterpriseGroupInfo.setGroupName("示例设备群");
            enterpriseGroupInfo.setGroupImg("http://vendor.example/Public/Home/images/logo.png");
            enterpriseGroupInfo.setQuantity(2331);
            enterpriseGroupInfo.setIntroduction("公司测试群组");

            jsonArray.put(new Gson().toJson(enterpriseGroupInfo));
            jsonData.put("egroups", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addEnterpriseGroups(JSONArray jsonData) {
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObject = jsonData.optJSONObject(i);
                if (jsonObject != null) {
                    EnterpriseGroupInfo enterpriseGroupInfo = EnterpriseGroupInfo.parseJson(jsonObject);
                    // Entries whose parse returns null or whose group id is null are dropped, as
                    // are array elements that are not objects.
                    if (enterpriseGroupInfo != null && enterpriseGroupInfo.getGroupId() != null) {
                        mEnterpriseGroupInfos.add(enterpriseGroupInfo);
                    }
                }
            }


        }
    }

    // 添加群组
    private void addGroups(JSONArray jsonData, boolean isDefault) {
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                // The try sits inside the loop, so an entry that fails getJSONObject is skipped
                // and the rest still parse.
                try {
                    GroupInfo groupInfo = GroupInfo.parseFromJson(jsonData.getJSONObject(i));
                    if (groupInfo != null) {
                        if (isDefault) {
                            // Whatever type was parsed from the JSON, a recommended group leaves
                            // here with type 4.
                            groupInfo.setGrouptype(4);
                        }
                        groupList.add(groupInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean checkParsingValidly() {
        return super.checkParsingValidly();
    }
}
