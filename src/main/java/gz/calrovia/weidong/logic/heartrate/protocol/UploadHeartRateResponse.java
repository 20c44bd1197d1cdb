/*
 * Upload response with no body fields to parse, so it holds nothing beyond its base response
 * class.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 上传心率响应
 */
public class UploadHeartRateResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}
