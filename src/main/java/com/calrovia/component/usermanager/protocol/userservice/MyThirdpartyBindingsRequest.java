package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 获取第三方账号的绑定信息
 */
public class MyThirdpartyBindingsRequest extends BaseBusinessLogicRequest{
}
