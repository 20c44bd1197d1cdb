/*
 * Parses the like-list reply: Gson reads the thumblist array back as a list of CommentThumbInfo,
 * which is stored in the public list field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.CommentThumbInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCommentThumbListResponse extends BaseBusinessLogicResponse{

    public ArrayList<CommentThumbInfo> list;

    public GetCommentThumbListResponse() {
        super();
        // list starts empty, so callers get an empty list rather than null when the reply has no
        // thumblist.
        list=new ArrayList<CommentThumbInfo>();
    }

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONArray ja = json.optJSONArray("thumblist");
        // optJSONArray returns null when thumblist is absent or not an array, leaving the empty
        // list in place; an empty array [] also gives an empty list.
        if (ja != null) {
            list = new Gson().fromJson(ja.toString(), new TypeToken<List<CommentThumbInfo>>() {}.getType());
        }
    }



}
