/*
 * Response for the email code check; it reads no fields from the returned data, so callers can use
 * only what BaseBusinessLogicResponse itself parses and exposes.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * ========================================================================
 *
 * 类名称 ：CheckEmailAuthCodeReponse
 * 类描述 : 检查邮箱验证码的响应参数
 *
 * ========================================================================
 */
public class CheckEmailAuthCodeReponse extends BaseBusinessLogicResponse {

    /**
     * The data object is ignored and no state is set here.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }


}
