/*
 * Builds a POST request that replaces a group's labels, sending groupId and a labels JSONArray
 * made by Gson-serializing the list and parsing that text back with org.json.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 修改群标签
 * 
 */
public class EditGroupLabelRequest extends BaseGroupRequest {

    public EditGroupLabelRequest(long id,long groupid,List<String> mLabels) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_GROUPID, groupid);
        // The field keeps the caller's list as passed, null included, because it is assigned
        // before the empty-list replacement below.
        this.mLabels=mLabels;
        if(mLabels==null||mLabels.isEmpty()){
            mLabels=new ArrayList<String>();
        }
        // mLabelStr keeps the JSON text; for example a null or empty list gives [], and a list
        // with two names gives a two-element array.
        this.mLabelStr=new Gson().toJson(mLabels);
        JSONArray jsonArray=null;
        try {
            jsonArray = new JSONArray(mLabelStr);
        } catch (JSONException e) {
            // If parsing throws, the trace is printed and labels is added with jsonArray still
            // null.
            e.printStackTrace();
        }
        addValue(LABELS, jsonArray);
        this.groupid=groupid;
        this.id=id;
    }
    
    public List<String> mLabels;
    public String mLabelStr;
    public long groupid;
    public long id;

    private static final String PARAM_GROUPID = "groupId";
    private static final String LABELS = "labels";
}
