/*
 * Adds nothing to BaseBusinessLogicRequest; the group request classes here extend it as their
 * shared base.
 */
package com.calrovia.component.groupmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BaseGroupRequest extends BaseBusinessLogicRequest {
}
