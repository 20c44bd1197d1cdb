/*
 * Reply to the sport heart rate upload; parseJsonData reads nothing, so callers get only what the
 * base response parses.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 功能：上传运动心率值返回
 */

public class UploadSportHeartRateResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
    }

}
