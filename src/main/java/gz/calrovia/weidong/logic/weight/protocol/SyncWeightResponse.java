/*
 * Parses a weight sync reply: the ts and firstTs markers, plus three lists that Gson decodes from
 * weightList, moodList and colourBarList. Each list is then processed so that every entry has an
 * id, with a UUID generated when the server sent none. Weight records also have their millisecond
 * date strings reformatted. When ts equals firstTs and is not -1, parsing clears the weight sync
 * flag in preferences, a side effect that reaches beyond this object. A list whose JSON array is
 * absent stays null, so callers must null-check the getters.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncWeightResponse extends BaseBusinessLogicResponse {

	private long ts;
	/**
	 * Starts at -1 so that it reads as unset until a reply has been parsed.
	 */
	private long firstTs = -1;

	private List<WeightRecord> list;

    private List<WeightTargetRecord> weightTargetRecordList;

    private List<WeightMoodRecord> weightMoodRecordList;



    public long getTs() {
		return ts;
	}

	public long getFirstTs() {
		return firstTs;
	}

	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
		ts = JsonFieldReader.getLong(data, "ts");
		firstTs = JsonFieldReader.getLong(data, "firstTs");

		// Equal markers other than -1 clear the sync flag. For example, ts 5000 with firstTs 5000
		// clears it, while ts 5000 with firstTs 4000 leaves it unchanged.
		if(ts != -1 && ts == firstTs) {
			PreferenceUtils.setWeightSyncFlag(false);
		}

		JSONArray array = JsonFieldReader.getJSONArray(data, "weightList");
		if (array != null) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// WeightRecord objects rather than maps.
			list = gson.fromJson(array.toString(), new TypeToken<List<WeightRecord>>() {
			}.getType());
			if (list != null) {
				for (WeightRecord record : list) {
					// A record without an id gets a fresh UUID, so every returned record has a
					// non-empty id.
					if (TextUtils.isEmpty(record.getId())) {
						record.setId(StringUtils.generateUuid());
					}
					// server sends timestamps in millis; store them as formatted dates
					if (!TextUtils.isEmpty(record.getMeasurementDate())) {
						// Long.parseLong throws NumberFormatException if the value is not a plain
						// integer, which would stop processing of the remaining records.
						record.setMeasurementDate(DateUtils2.formatDate(DateUtils2.getDefaultFormat(),new Date(Long.parseLong(record.getMeasurementDate()))));
					}
					if (!TextUtils.isEmpty(record.getCreated())) {
						// The creation time goes through the same millisecond-to-formatted-date
						// conversion as the measurement date.
						record.setCreated(DateUtils2.formatDate(DateUtils2.getDefaultFormat(),new Date(Long.parseLong(record.getCreated()))));
						Log.i("dev", "parseJsonData: "+record.getCreated());
					}
				}
			}
		}

        // The array variable is reused, but each key is looked up on its own, so a missing list
        // leaves only its own field null.
        array = JsonFieldReader.getJSONArray(data, "moodList");
        if (array != null) {
            Gson gson = new Gson();
            weightMoodRecordList = gson.fromJson(array.toString(), new TypeToken<List<WeightMoodRecord>>() {
            }.getType());

            if (weightMoodRecordList != null) {
                for (WeightMoodRecord record : weightMoodRecordList) {
                    // A mood without a weight id gets a fresh UUID, generated independently of the
                    // ids in the weight list.
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(StringUtils.generateUuid());
                    }
                }
            }
        }

        // Target records from colourBarList go through the same Gson decode and weight id fill as
        // the moods.
        array = JsonFieldReader.getJSONArray(data, "colourBarList");
        if (array != null) {
            Gson gson = new Gson();
            weightTargetRecordList = gson.fromJson(array.toString(), new TypeToken<List<WeightTargetRecord>>() {
            }.getType());

            if (weightTargetRecordList != null) {
                for (WeightTargetRecord record : weightTargetRecordList) {
                    if (TextUtils.isEmpty(record.getWeightId())) {
                        record.setWeightId(StringUtils.generateUuid());
                    }
                }
            }
        }

	}

	/**
	 * Null when the reply had no weightList; otherwise the records already carry ids and formatted
	 * dates.
	 */
	public List<WeightRecord> getList() {
		return list;
	}

    public List<WeightTargetRecord> getWeightTargetRecordList() {
        return weightTargetRecordList;
    }

    public List<WeightMoodRecord> getWeightMoodRecordList() {
        return weightMoodRecordList;
    }

}
