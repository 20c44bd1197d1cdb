/*
 * Reads no fields from the reply; the manager reacts only to whether the upload request succeeded
 * or failed.
 */
package com.calrovia.businesslogic.lsreport.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 描述：接口返回.
 */
public class EventReportResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
	}
}
