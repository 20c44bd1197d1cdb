/*
 * Response for the one-time sync request; its parseJsonData override leaves the JSON data unread.
 */
package gz.calrovia.weidong.logic.syncdata.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * <p>一次性同步返回参数</p>
 *
 */
public class SyncAllResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

    }
}
