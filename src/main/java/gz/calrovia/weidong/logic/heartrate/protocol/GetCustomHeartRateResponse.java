/*
 * Parses the custom heart rate and its flag from a server response.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetCustomHeartRateResponse extends BaseBusinessLogicResponse {

    public int customHeartrate;
    public int isFlag;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Fields are filled only when getmRet() is 200; otherwise, and whenever a key is absent,
        // both stay 0.
        if (getmRet() == 200) {
            customHeartrate = jsonObject.optInt("customHeartrate", 0);
            isFlag = jsonObject.optInt("isFlag", 0);
        }
    }

}
