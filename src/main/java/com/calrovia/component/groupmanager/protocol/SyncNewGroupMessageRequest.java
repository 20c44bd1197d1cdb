/*
 * POST request that asks for specific group messages by id, serialising the id list with Gson into
 * a JSON array under msgIdList, and uses a fixed endpoint when configuration is loaded.
 */
package com.calrovia.component.groupmanager.protocol;

import com.google.gson.Gson;
import com.calrovia.commonlogic.config.AppConfig;

import java.util.List;

import org.json.JSONArray;

public class SyncNewGroupMessageRequest extends BaseGroupRequest {

    private static final String PARAM_MSG_ID_LIST = "msgIdList";

    /**
     * 构造方法
     *
     * @param messageIds 消息id列表
     */
    public SyncNewGroupMessageRequest(List<Long> messageIds) {
        setmMethod(HTTP_POST);
        // If serialisation or JSONArray parsing throws, the stack trace is printed and the request
        // goes out without msgIdList.
        try {
            String jsonString = new Gson().toJson(messageIds);
            addValue(PARAM_MSG_ID_LIST, new JSONArray(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        if (AppConfig.loaded) {
            return "http://203.0.113.10:8080/MyMavenTest/personalgroup_service/personalGroup/qryGroupMessagesByIds";
        }
        return super.getUrl();
    }
}
