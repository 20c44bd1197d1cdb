/*
 * Response for the email password reset; it reads no fields from the returned data and relies on
 * BaseBusinessLogicResponse for anything it parses.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * ========================================================================
 *
 * 类名称 ：ResetPasswordByEmailReponse
 * 类描述 : 通过邮箱重置密码的响应参数
 *
 * ========================================================================
 */
public class ResetPasswordByEmailReponse extends BaseBusinessLogicResponse {
    /**
     * The data object is ignored and no state is set here.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
