/*
 * Reply handler for the state feedback request; its parse step reads nothing from the body and
 * does nothing.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepStateFedBackResponse extends BaseBusinessLogicResponse{


    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
