/*
 * Reads the user id, the two access tokens and the expiry value from the open-id registration
 * response into public fields.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class RegisterByOpenIdResponse extends BaseBusinessLogicResponse {


    /** 用户ID */
    public String userId;
    /** token */
    public String accessToken;
    /** token V2 */
    public String accessTokenV2;
    /** 过期时间 */
    public long expireAt;




    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

        // With a null object every field keeps its default; otherwise optString gives an empty
        // string and optLong gives 0 for missing keys.
        if(jsonObject != null){
        userId =jsonObject.optString("userId");
        accessToken = jsonObject.optString("accessToken");
        accessTokenV2 = jsonObject.optString("accessTokenV2");
        expireAt = jsonObject.optLong("expireAt");
        }
    }
}
