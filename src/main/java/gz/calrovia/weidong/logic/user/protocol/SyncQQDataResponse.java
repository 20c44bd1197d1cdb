/*
 * Reads the long updateTime from the reply; optLong leaves it at 0 when the key is absent or not
 * numeric.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SyncQQDataResponse extends BaseBusinessLogicResponse {
    public long updateTime;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        updateTime = json.optLong("updateTime");
    }
}
