/*
 * POST request that carries mood records as a JSON array under moodList. The records are
 * serialized with Gson and then parsed back into an org.json JSONArray, so the value can be passed
 * to addValue.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.util.Log;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SetWeightMoodRequest extends BaseAppRequest {
    private String MOODLIST= "moodList";
    /** The moods sent: only these are marked as uploaded when the server accepts them. */
    public final List<WeightMoodRecord> moodList;

    public SetWeightMoodRequest(List<WeightMoodRecord> moodList) {
        this.moodList = moodList;

        setmMethod(HTTP_POST);

        try {
            Log.i("dev","SetWeightMoodRequest: moodList = "+moodList);
            String jsonStr= new Gson().toJson(moodList);
            // Re-parsing the Gson string yields a JSONArray, which is the type the request body
            // takes for moodList.
            JSONArray array= new JSONArray(jsonStr);

            addValue(MOODLIST,array);

            Log.i("dev","SetWeightMoodRequest: array = "+array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
