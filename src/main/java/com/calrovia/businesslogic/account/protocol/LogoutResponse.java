/*
 * Logout response whose body is ignored; only the inherited result code and message reach the
 * caller.
 */
package com.calrovia.businesslogic.account.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class LogoutResponse extends BaseBusinessLogicResponse
{

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException
    {
    }

}
