/*
 * Response to setting a target weight; parseJsonData is empty, so no body fields are stored beyond
 * what the base class keeps.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SetWeightTargetResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
    }
}
