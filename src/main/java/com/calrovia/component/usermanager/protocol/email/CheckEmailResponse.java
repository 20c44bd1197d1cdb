/*
 * Response for the email registration check; it reads no fields from the returned data, so callers
 * can use only what BaseBusinessLogicResponse itself parses.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * ========================================================================
 *
 * 类名称 ：CheckEmailResponse
 * 类描述 : 检查邮箱是否已经注册的响应参数
 *
 * ========================================================================
 */
public class CheckEmailResponse extends BaseBusinessLogicResponse {

    /**
     * The data object is ignored and no state is set here.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
