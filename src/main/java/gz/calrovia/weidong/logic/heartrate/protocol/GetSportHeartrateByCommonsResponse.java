/*
 * Parses the sportHeartRateAnalysisDto object into a SportHeartRateAnalysis using fastjson and
 * exposes the result through a getter.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import org.json.JSONObject;

public class GetSportHeartrateByCommonsResponse extends BaseBusinessLogicResponse {
    /** 解析保存的运动心率数据 */
    private SportHeartRateAnalysis mSportHeartRateAnalysis;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        JSONObject sportHeartRateAnalysis = jsonObject.optJSONObject("sportHeartRateAnalysisDto");
        // An absent object or an empty {} leaves the field null, so an empty object never turns
        // into an all-default analysis.
        if (sportHeartRateAnalysis != null && sportHeartRateAnalysis.length() > 0) {
            mSportHeartRateAnalysis = JSON.parseObject(sportHeartRateAnalysis.toString(),
                    SportHeartRateAnalysis.class);
        }
    }

    /**
     * Returns null when the response had no non-empty sportHeartRateAnalysisDto object.
     */
    public SportHeartRateAnalysis getSportHeartRateAnalysis() {
        return mSportHeartRateAnalysis;
    }
}
