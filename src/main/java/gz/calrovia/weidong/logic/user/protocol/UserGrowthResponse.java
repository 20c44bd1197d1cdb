/*
 * Parses the growth reply into a UserGrowthDetail taken from the statisAchievement object and a
 * UserGrowthRecord list taken from achievementRecordList. The detail is read field by field
 * through JsonFieldReader. The records are mapped by Gson and given the logged-in user id where
 * they lack one. checkParsingValidly accepts the response only when a detail was built and passes
 * checkDataValidity(true). UserGrowthManager saves both parts and builds its UserGrowth from them.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGrowthResponse extends BaseBusinessLogicResponse {

    public UserGrowthDetail detail;
    public List<UserGrowthRecord> list = new ArrayList<UserGrowthRecord>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // Starts empty, so the filtering step below has a list to walk when the array is absent or
        // parsing throws early.
        List<UserGrowthRecord> recordList = new ArrayList<UserGrowthRecord>();

        try {
            // getJSONObject throws when statisAchievement is missing. That skips the record list
            // too and leaves detail null, so checkParsingValidly fails.
            JSONObject achievementJson = json.getJSONObject("statisAchievement");
            if (null != achievementJson) {
                detail = new UserGrowthDetail();
                detail.setId(JsonFieldReader.getLong(achievementJson,"id"));
                detail.setUserId(JsonFieldReader.getLong(achievementJson,"userId"));
                detail.setLevel(JsonFieldReader.getInt(achievementJson,"level")); // 等级
                detail.setGrow(JsonFieldReader.getInt(achievementJson,"grow")); // 成长值
                detail.setCumulativeStep(JsonFieldReader.getInt(achievementJson,"cumulativeStep")); // 累计总步数
                detail.setCumulativeCalories(JsonFieldReader.getDouble(achievementJson,"cumulativeCalories")); // 总累计卡路里
                detail.setCumulativeDistance(JsonFieldReader.getDouble(achievementJson,"cumulativeDistance")); // 总累计距离
                detail.setMaxStepDay(JsonFieldReader.getInt(achievementJson,"maxStepByDay")); // 单日最高步数
                detail.setMaxCaloriesDay(JsonFieldReader.getDouble(achievementJson,"maxCaloriesByDay")); // 单日最高卡路里
                detail.setMaxDistanceDay(JsonFieldReader.getDouble(achievementJson,"maxDistanceByDay")); // 单日最高距离
                detail.setCreated(JsonFieldReader.getLong(achievementJson,"created")); // 创建时间
                detail.setUpdated(JsonFieldReader.getLong(achievementJson,"updated")); // 更新时间
                detail.setPoints(JsonFieldReader.getLong(achievementJson,"points")); // 点数
            }
            // When JsonFieldReader yields no array, the record list stays empty; the response can
            // still be valid.
            JSONArray arr = JsonFieldReader.getJSONArray(json,"achievementRecordList");
            if (null != arr) {
                Gson gson = new Gson();
                // Gson maps each array element onto UserGrowthRecord by matching JSON keys to
                // field names.
                recordList = (gson.fromJson(arr.toString(), new TypeToken<List<UserGrowthRecord>>() {
                }.getType()));
                if (null != recordList) {
                    for (UserGrowthRecord record : recordList) {
                        // Records that arrive without a user id are assigned the logged-in user's
                        // id, so they are stored under the current user.
                        if (record.getUserId() == null || TextUtils.isEmpty(record.getUserId().toString())) {
                            record.setUserId(CalroviaApplication.getLoginUserId());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // In strict mode list is cleared and refilled with the records passing
        // checkDataValidity(true); otherwise it is replaced by the parsed list as is. For example,
        // 5 parsed records with 1 invalid leave 4 in list, and the mismatch is logged.
        if (ConfigSettings.strictMode) {
            list.clear();
            for (UserGrowthRecord r : recordList) {
                if (ConfigSettings.strictMode && r.checkDataValidity(true)) {
                    list.add(r);
                }
            }
            // A mismatch is only logged; dropped records do not make the response invalid.
            if (list.size() != recordList.size()) {
                Log.i("TIM", "===UserGrowthResponse  parseJsonData  growthRecordList数据存在异常 ===");
            }
        } else {
            list = recordList;
        }
    }

    @Override
    public boolean checkParsingValidly() {
        // Only the detail decides validity; an empty or filtered record list does not.
        return detail != null && detail.checkDataValidity(true);
    }

}
