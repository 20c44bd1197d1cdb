/*
 * Parses the open-id binding query result into bindState, compared against the three constants
 * below, and judges the parse valid by that value.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetIsOpenIdBindMobileResponse extends BaseBusinessLogicResponse {

    public int bindState;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // optInt yields 0 when bindState is missing or not numeric.
        bindState = jsonObject.optInt("bindState");
    }

    @Override
    public boolean checkParsingValidly(){
        // Only a positive state passes, so a missing field (0) fails, while 1, 2 or 3 pass.
        return bindState > 0;
    }


    /** 无绑定信息，openId不存在 */
    public static final int NO_OPENID = 1;
    /** 有绑定信息，openId已存在 */
    public static final int HAS_OPENID = 2;
    /** 有绑定信息，openId存在，手机绑定成功 */
    public static final int HAS_BINDING = 3;
}
