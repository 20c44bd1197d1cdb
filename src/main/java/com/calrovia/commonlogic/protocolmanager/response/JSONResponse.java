/*
 * After the base parse step, turns the response buffer into a JSON object and passes it to the
 * subclass's parseRootJSON. The parsed root stays available through getRootJSON.
 */
package com.calrovia.commonlogic.protocolmanager.response;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONResponse extends ProtocolResponse {
    private JSONObject mRootJSON;

    @Override
    public final void parse() throws ProtocolException {
        super.parse();
        String str = dataBufferToString();
        // A null buffer string and malformed JSON both end in a ProtocolException that carries the
        // request name.
        if (str == null)
            throw new ProtocolException(getmRequest().getmRequestName(), "data is Empty ");
        try {
            mRootJSON = new JSONObject(str);
            parseRootJSON(mRootJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ProtocolException(getmRequest().getmRequestName(), "data format json error ");
        }
    }

    public JSONObject getRootJSON() {
        return mRootJSON;
    }

    @Override
    public boolean isSucceed() {
        // Reports failure until parse has built the root object. Only after that does the base
        // check decide.
        if (null == mRootJSON)
            return false;
        return super.isSucceed();
    }

    public abstract void parseRootJSON(JSONObject json) throws ProtocolException;

}
