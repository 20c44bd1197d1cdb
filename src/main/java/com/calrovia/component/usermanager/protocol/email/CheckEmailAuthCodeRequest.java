/*
 * Builds the request that submits an email and a code for checking; as a BaseCodeRequest it also
 * carries that class's extra common parameter.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.component.usermanager.protocol.BaseCodeRequest;

/**
 * ========================================================================
 *
 * 类名称 ：CheckEmailAuthCodeRequest
 * 类描述 : 检查邮箱验证码的请求参数
 *
 * ========================================================================
 */
public class CheckEmailAuthCodeRequest extends BaseCodeRequest {

    /**
     * Both values go in as given, with no null or format check.
     */
    public CheckEmailAuthCodeRequest(String email, String code) {
        super();
        addValue("email", email);
        addValue("code", code);
    }
}
