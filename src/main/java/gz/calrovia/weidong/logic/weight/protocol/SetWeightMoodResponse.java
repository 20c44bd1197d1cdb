/*
 * Response to the mood upload; parseJsonData is empty, so the reply body adds no fields, and
 * callers rely on what BaseBusinessLogicResponse exposes.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SetWeightMoodResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

    }
}
