/*
 * Parses the reply to a delete-by-id request, keeping only the message id echoed back in the JSON
 * and exposing it through a getter and a setter.
 */
package com.calrovia.component.groupmanager.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DeleteGroupMessageByIdResponse extends BaseBusinessLogicResponse {

    private static final String KEY_MSG_ID = "msgId";

    private long mMsdId;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("KAEL", "DeleteGroupMessageByIdResponse parseJsonData jsonData = " + jsonData);
        // optLong yields 0 when msgId is absent or not numeric, so a zero id means the reply
        // carried none.
        mMsdId = jsonData.optLong(KEY_MSG_ID);
    }

    @Override
    public boolean checkParsingValidly() {
        return false;
    }

    public long getMsdId() {
        return mMsdId;
    }

    public void setMsdId(long mMsdId) {
        this.mMsdId = mMsdId;
    }

}
