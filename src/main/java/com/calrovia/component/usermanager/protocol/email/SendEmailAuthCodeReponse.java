/*
 * Response for sending an email code; it reads no fields from the returned data and relies on
 * BaseBusinessLogicResponse for anything it parses.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * ========================================================================
 *
 * 类名称 ：SendEmailAuthCodeReponse
 * 类描述 : 发送邮箱验证码的响应参数
 *
 * ========================================================================
 */
public class SendEmailAuthCodeReponse extends BaseBusinessLogicResponse {

    /**
     * The data object is ignored and no state is set here.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
