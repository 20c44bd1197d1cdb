/*
 * POST request that serialises a list of SleepAnalysisResult records with Gson and sends them as a
 * JSON array under analysisResultRecords.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepResultUploadRequest extends BaseAppRequest {

    /**
     * 睡眠分析结果集合
     */
    private static final String PARAM_sleepOriginRecords = "analysisResultRecords";

    public SleepResultUploadRequest(List<SleepAnalysisResult> list) {
        setmMethod(HTTP_POST);
        addValue(PARAM_sleepOriginRecords,listToJSONSArry(list));
    }

    /**
     * 将List转换为JSONArray
     */
    private JSONArray listToJSONSArry(List<SleepAnalysisResult> list){
        JSONArray jsonArray= null;
        Gson gson = new Gson();
        try {
            // The Gson string is reparsed into an org.json array; a null list serialises to null,
            // fails that parse, and falls back to an empty array.
            jsonArray = new JSONArray(gson.toJson(list));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray= new JSONArray();
        }
        return jsonArray;
    }
}
