/*
 * Builds a POST request with no parameters for the list of group labels, using the URL from the
 * base class unchanged.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取群组标签request
 * 
 */
public class GetGroupLabelRequest extends BaseGroupRequest {

	public GetGroupLabelRequest() {
		setmMethod(HTTP_POST);

	}

	@Override
	public String getUrl() {
		return super.getUrl();
	}

}
