/*
 * Reads the joined-people count from the count field of the response.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

public class GetJoinedPeopleNumResponse extends BaseBusinessLogicResponse {
    public int count;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Parsing is left to JsonFieldReader.getInt on the count key; no further checks are made
        // here.
        count = JsonFieldReader.getInt(jsonObject, "count");
    }
}
