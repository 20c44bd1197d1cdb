/*
 * Builds the request that binds a third-party account, adding its open id, access token and
 * account type code as parameters, unchanged.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BindThirdpartAccountRequest extends BaseBusinessLogicRequest {

    public BindThirdpartAccountRequest(String openId, String accessToken, int openAccountType) {
        addStringValue("openId", openId);
        addStringValue("accessToken", accessToken);
        addIntValue("openAccountType", openAccountType);
    }
}
