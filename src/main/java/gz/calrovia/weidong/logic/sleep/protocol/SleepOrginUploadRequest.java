/*
 * POST request that serialises a list of SleepOrigin records with Gson and sends them as a JSON
 * array under sleepOriginRecords.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepOrginUploadRequest extends BaseAppRequest {

    /**
     * 睡眠原始数据集合
     */
    private static final String PARAM_sleepOriginRecords = "sleepOriginRecords";

    public SleepOrginUploadRequest(List<SleepOrigin> list) {
        setmMethod(HTTP_POST);
        addValue(PARAM_sleepOriginRecords,listToJSONSArry(list));
    }

    /**
     * 将List转换为JSONArray
     */
    private JSONArray listToJSONSArry(List<SleepOrigin> list){
        JSONArray jsonArray= null;
        Gson gson = new Gson();
        try {
            // Gson writes the list as a JSON string, which is parsed back into an org.json array;
            // a null list becomes the text null, which fails to parse and takes the catch path.
            jsonArray = new JSONArray(gson.toJson(list));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure an empty array is sent, so the request still carries the key.
            jsonArray= new JSONArray();
        }
        return jsonArray;
    }
}
