package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.protocolmanager.request.BaseJSONRequest;

/**
 * 服务端JSON请求基类：请求名即类名，按协议配置找到地址，正文为JSON。
 */
public class BaseLSRequest extends BaseJSONRequest {
}
