/*
 * Builds the bulk-upload request for blood-pressure records. The constructor keeps the list it is
 * given. For each record with a non-empty localId, it builds a BpRecordUploadItem, serializes it
 * with fastjson, and adds it to an org.json array that is sent under the key bloodpressureList.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordUploadItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddBpRecordListRequest extends BaseBusinessLogicRequest {

    /**
     * Holds the list exactly as passed in, including any records left out of the body because they
     * lack a localId.
     */
    private List<BpRecord> mBpRecordList = null;

    public AddBpRecordListRequest(List<BpRecord> bpRecordList) {
        mBpRecordList = bpRecordList;
        addRequestBody(bpRecordList);
    }

    public List<BpRecord> getBpRecordList() {
        return mBpRecordList;
    }

    /**
     * 添加请求数据
     */
    private void addRequestBody(List<BpRecord> bpRecordList) {


        // A null or empty list adds no bloodpressureList value at all.
        if (bpRecordList != null && !bpRecordList.isEmpty()) {

            try {
                JSONArray jsonArray = new JSONArray();
                for (BpRecord bpRecord : bpRecordList) {

                    if(bpRecord == null){
                        continue;
                    }

                    // Records without a localId are skipped, since the localId is passed to the
                    // upload item as its log id.
                    String logID = bpRecord.getLocalId();
                    if (!TextUtils.isEmpty(logID)) {

                        BpRecordUploadItem item = new BpRecordUploadItem(bpRecord,logID);
                        String itemJson = JSON.toJSONString(item);

                        // Each item is parsed back from its fastjson string into an org.json
                        // object so that it can go into the org.json array.
                        jsonArray.put(new JSONObject(itemJson));
                    }
                }

                // This line is reached only if every item converts. An exception in any item is
                // caught silently, and then no bloodpressureList value is added.
                addValue("bloodpressureList",jsonArray);
            }catch (Exception e){
            }

        }

    }
}
