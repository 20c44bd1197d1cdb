/*
 * Reply type for a trace upload; its parse hook reads nothing from the JSON payload.
 */
package gz.calrovia.weidong.logic.track.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 上传轨迹数据返回
 */
public class UploadRunTraceResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

}
