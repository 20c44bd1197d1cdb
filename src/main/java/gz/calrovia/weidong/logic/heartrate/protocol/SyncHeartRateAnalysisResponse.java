/*
 * Parses one sync page: the ts and firstTs values, plus the heartRateAnalysisList array mapped
 * into HeartRateAnalysis objects with Gson.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncHeartRateAnalysisResponse extends BaseBusinessLogicResponse {

    public List<HeartRateAnalysis> list;
    public long ts;
    public long firstTs;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        JSONArray arr = jsonObject.optJSONArray("heartRateAnalysisList");

        // Both reads pass 0L as the fallback value.
        ts = JsonFieldReader.optLong(jsonObject, "ts", 0L);
        firstTs = JsonFieldReader.optLong(jsonObject, "firstTs", 0L);
        // Without the array, list stays null rather than empty, so code iterating it has to check
        // for null first.
        if (arr != null) {
            Gson gson = new Gson();
            list = gson.fromJson(arr.toString(), new TypeToken<List<HeartRateAnalysis>>() {
            }.getType());
        }
    }

}
