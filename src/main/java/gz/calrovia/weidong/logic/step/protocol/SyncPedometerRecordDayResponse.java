/*
 * Turns the day-level step sync reply into a list of StepRecord objects. The list, with the
 * reply's combo, tempTs and achieved values, is wrapped in a NewStepRecode held in mNewStepRecode.
 * firstTs is saved to preferences, and ts is kept in a public field that stays null when the key
 * is missing. A day is kept only if its 23:59:59 end lies at or before the moment seven days ago,
 * and its measurement time is set to that end.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncPedometerRecordDayResponse extends BaseBusinessLogicResponse {
	public Long ts;
	public NewStepRecode mNewStepRecode;

	@Override
	protected void parseJsonData(JSONObject jsonData)
			throws ProtocolException {
		// Starts at 0, so saveFirstTs receives 0 when firstTs is missing or not a number.
		long firstTs  = 0;
		try {
			firstTs = jsonData.getLong("firstTs");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			ts = jsonData.getLong("ts");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		PreferenceUtils.saveFirstTs(firstTs);
		JSONArray data = jsonData.optJSONArray("pedometerRecordDayList");
		int combo=jsonData.optInt("combo");
		long tempTs=jsonData.optLong("tempTs");
		boolean achieved=jsonData.optBoolean("achieved");
		List<StepRecord> datas = new ArrayList<StepRecord>();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				try {
					JSONObject obj = data.optJSONObject(i);
					String time = (String) obj.get("measurementTime");					
					Long updated = obj.getLong("updated");
					int steps = obj.getInt("step");
					double calories = obj.getDouble("calories");
					double distance = obj.getDouble("distance");
					// steps / distance is a double division. Example: 5000 steps with distance
					// 3500 gives about 1.43, so the value is read as meters and becomes 3.5 km.
					// With distance 3.5 the ratio is about 1428, so the value is left as
					// kilometers.
					if (distance > 0 && (steps / distance) < 100) { // 步数与距离之比小于100时距离单位为米，换算为千米
						distance = distance / 1000.0;
					}
					StepRecord step = new StepRecord();
					step.setUserId(obj.get("userId") + "");
					step.setDeviceId((String) obj.get("deviceId"));
					step.setDataSource(((Integer)obj.get("dataSource")).intValue());
					step.setCreated((String) obj.get("created"));
					step.setDayMeasurementTime(DateUtils2.toDayString(time));
					// A missing or JSON-null active field counts as active 1.
					if(!obj.isNull("active")){
						step.setActive(obj.getInt("active"));
					}else{
						step.setActive(1);
					}
					step.setId(StringUtils.generateUuid());
					step.setStep(steps);
					step.setCalories((float) calories);
					step.setDistance((float) distance);
					// Records that came from the server are marked as already uploaded.
					step.setIsUpload(1);
					Date date = DateUtils2.parseDate(DateUtils2.getDateTimePattern(),time);
					Calendar recordDayEnd = Calendar.getInstance();
					recordDayEnd.setTime(date);
					recordDayEnd.set(Calendar.HOUR_OF_DAY, 23);
					recordDayEnd.set(Calendar.MINUTE, 59);
					recordDayEnd.set(Calendar.SECOND, 59);
					Calendar calendar_7days_ago = Calendar.getInstance();
					calendar_7days_ago.setTime(new Date());
					calendar_7days_ago.add(Calendar.DAY_OF_YEAR, -7);
					// Example: if now is the 20th at 10:00, the cutoff is the 13th at 10:00. A
					// record for the 12th ends on the 12th at 23:59:59 and is kept. A record for
					// the 13th ends after the cutoff and is dropped, so the last seven days never
					// enter the list.
					if (recordDayEnd.getTimeInMillis() <= calendar_7days_ago.getTimeInMillis()) {
						String measurementTime = DateUtils2.formatDate(DateUtils2.getDateTimePattern(),recordDayEnd.getTime());
						step.setUpdated(updated);
						step.setMeasurementTime(measurementTime);
						datas.add(step);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The day reply carries no state list, so null is passed in its place.
		mNewStepRecode= new NewStepRecode(tempTs, combo, achieved, null, datas);
	}

}
