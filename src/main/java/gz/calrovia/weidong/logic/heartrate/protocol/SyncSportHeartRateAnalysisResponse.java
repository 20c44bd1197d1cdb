/*
 * Parses one sport sync page: the ts and firstTs values, plus the sportHeartRateAnalysisList array
 * mapped into SportHeartRateAnalysis objects with Gson.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncSportHeartRateAnalysisResponse extends BaseBusinessLogicResponse {
    /**
     * Remains null when the response has no sportHeartRateAnalysisList array, so readers have to
     * check for null before iterating.
     */
    public List<SportHeartRateAnalysis> list = null;
    public long ts;
    public long firstTs;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        JSONArray arr = jsonObject.optJSONArray("sportHeartRateAnalysisList");

        // Both reads pass 0L as the fallback value.
        ts = JsonFieldReader.optLong(jsonObject, "ts", 0L);
        firstTs = JsonFieldReader.optLong(jsonObject, "firstTs", 0L);
        if (arr != null) {
            Gson gson = new Gson();
            list = gson.fromJson(arr.toString(), new TypeToken<List<SportHeartRateAnalysis>>() {
            }.getType());
        }

    }

}
