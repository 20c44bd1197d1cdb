/*
 * Response to a registration ID report. It reads no fields from the JSON data, so callers get only
 * what the base response parses.
 */
package gz.calrovia.weidong.logic.eventreport.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 *  上报Registration ID的返回。
 */

public class ReportRegistrationIdResponse extends BaseBusinessLogicResponse {


    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
