/*
 * Parses one HeartRateAnalysis from the heartRateAnalysis object of a response.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import org.json.JSONObject;

public class GetSleepSilentHeartRateResponse extends BaseBusinessLogicResponse {
    private static final String TAG = GetSleepSilentHeartRateResponse.class.getSimpleName();

    /**
     * Stays null unless the return code is 200 and the response contains a heartRateAnalysis
     * object, so readers of this field have to handle null.
     */
    public HeartRateAnalysis heartRateAnalysis;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (getmRet() == 200) {
            JSONObject analysisJson = jsonObject.optJSONObject("heartRateAnalysis");
            // An absent object leaves the field untouched, with no log line and no exception.
            if (analysisJson != null) {
                Logger.log(TAG, "heartRateAnalysis: " + analysisJson.toString());
                heartRateAnalysis = new HeartRateAnalysis(analysisJson);
            }

        }
    }
}
