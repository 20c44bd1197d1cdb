/*
 * Holds the updateTime from the reply, starting at 0. A missing key keeps it at 0 because optLong
 * falls back to 0.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UpdateQQTimeResponse extends BaseBusinessLogicResponse {
    public long updateTime = 0l;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        updateTime = json.optLong("updateTime");
    }
}
