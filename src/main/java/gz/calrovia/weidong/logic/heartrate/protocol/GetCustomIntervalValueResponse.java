/*
 * Parses the custom interval start value, end value and flag from a server response.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 用户心率区间的数据
 */
public class GetCustomIntervalValueResponse extends BaseBusinessLogicResponse {

    public int customStartIntervalValue;
    public int customEndIntervalValue;
    public int isFlag;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        customStartIntervalValue = jsonObject.optInt("customStartIntervalValue", 0);
        customEndIntervalValue = jsonObject.optInt("customEndIntervalValue", 0);
        isFlag = jsonObject.optInt("isFlag", 0);
    }


}
