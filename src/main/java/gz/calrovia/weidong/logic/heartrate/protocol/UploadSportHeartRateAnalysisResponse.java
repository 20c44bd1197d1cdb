/*
 * Turns the server's reply to an upload of sport heart rate analysis results into a list of
 * SportHeartRateAnalysis objects, read from the "sportHeartRateAnalysisList" array of the response
 * JSON and bound with fastjson.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：上传运动心率分析结果response
 */

public class UploadSportHeartRateAnalysisResponse extends BaseBusinessLogicResponse {

    private List<SportHeartRateAnalysis> mSportHeartRateAnalysises; //运动心率分析结果返回集合

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // optJSONArray gives null when the key is absent or not an array, and then the field stays
        // null, so the getter returns null rather than an empty list.
        JSONArray array = json.optJSONArray("sportHeartRateAnalysisList");
        if (array != null) {
            // The org.json array is written back to text so fastjson can bind each element to
            // SportHeartRateAnalysis by its field names.
            mSportHeartRateAnalysises = JSON.parseArray(array.toString(), SportHeartRateAnalysis.class);
        }
    }

    public List<SportHeartRateAnalysis> getSportHeartRateAnalysises() {
        return mSportHeartRateAnalysises;
    }
}
