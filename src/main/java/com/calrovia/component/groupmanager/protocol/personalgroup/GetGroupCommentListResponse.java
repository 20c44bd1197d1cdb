/*
 * Turns a JSON reply of group chat messages into CommentInfo objects, along with the group's
 * content text and time and the owner's head image and nickname, and works out whether more
 * messages remain. parseJsonData fills a temporary list, then keeps only valid entries under
 * strict mode. It then compares the server's lasttimestamp with the created time of the last kept
 * message. If "messages" is absent, every field keeps its constructor default.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.CommentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询群聊天消息返回数据
 * 
 * 
 */
public class GetGroupCommentListResponse extends BaseBusinessLogicResponse {

    public ArrayList<CommentInfo> list;
    public boolean hasmore = false;
    public String groupContent;
    public long groupContentTime;
    public String ownerHeadImg;
    public String ownerNickName;

    /**
     * Empty defaults keep callers from seeing null strings or a null list when the reply has no
     * messages array.
     */
    public GetGroupCommentListResponse() {
        super();
        list = new ArrayList<CommentInfo>();
        groupContent = "";
        ownerHeadImg = "";
        ownerNickName = "";
    }

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONArray ja = json.optJSONArray("messages");
        ArrayList<CommentInfo> responseList = new ArrayList<CommentInfo>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                try {
                    // A malformed element is printed and skipped, so the remaining messages are
                    // still parsed.
                    responseList.add(CommentInfo.parseFromJson(ja.getJSONObject(i)));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // optLong yields 0 when the key is missing, which then matches an empty list in
            // hasMore.
            long lastTimeStamp = json.optLong("lasttimestamp");

            groupContent = json.optString("groupContent");
            groupContentTime = json.optLong("groupContentTime");
            ownerHeadImg = json.optString("ownerHeadImg");
            ownerNickName = json.optString("ownerNickName");

            if (ConfigSettings.strictMode) {
                // 只保留通过数据校验的消息
                for (CommentInfo commentInfo : responseList) {

                    if (commentInfo.checkDataValidity(true)) {
                        list.add(commentInfo);
                    }
                }
                if (list.size() != responseList.size()) {
                    Log.i("TIM", "===GetGroupCommentListResponse  parseJsonData   list存在数据异常  ===");
                }
            } else {
                // The parsed list replaces the initial one wholesale, invalid entries included.
                list = responseList;
            }
            hasmore = hasMore(lastTimeStamp);
        }
    }

    private boolean hasMore(long lasttimestamp) {
        long currentLasttimestamp = getLastTimestamp();
        // With lasttimestamp 1000 and a last kept message created at 1000, this returns false; if
        // strict mode dropped that last message, the times differ and hasmore becomes true.
        return currentLasttimestamp != lasttimestamp;
    }

    private long getLastTimestamp() {
        if (list.isEmpty()) {
            return 0;
        } else {
            CommentInfo commentInfo = list.get(list.size() - 1);
            return commentInfo.getCreated();
        }
    }

}
