/*
 * Response to setting a challenge result: parseJsonData reads the boolean "result" field, which
 * stays false when data is null or the key is absent, and getResult returns it.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 类描述:设置挑战赛结果响应
 */
public class SetChallengeResultResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        if(data!=null)
            result = data.optBoolean("result");
    }
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
