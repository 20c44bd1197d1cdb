/*
 * Turns the whole login response JSON into an AccountInfo with fastjson, for LSAccountManager to
 * save.
 */
package com.calrovia.businesslogic.account.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.json.JSONObject;

public class LSLoginResponse extends BaseBusinessLogicResponse
{
    /**
     * Null until parseJsonData succeeds.
     */
    private AccountInfo mAccountInfo = null;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException
    {
        // Parse failures are swallowed and leave mAccountInfo null, which makes the manager's
        // success path drop the callback.
        try
        {
            mAccountInfo = JSON.parseObject(jsonObject.toString(), AccountInfo.class);
        }
        catch (Exception e)
        {
        }
    }

    public AccountInfo getAccountInfo()
    {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo mAccountInfo)
    {
        this.mAccountInfo = mAccountInfo;
    }
    
}
