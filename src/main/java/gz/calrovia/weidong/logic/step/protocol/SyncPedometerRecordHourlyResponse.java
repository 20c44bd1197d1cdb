/*
 * Parses the hour-level step sync reply. Each entry of pedometerRecordHourlyList describes one
 * day, with comma-separated per-hour strings for steps, calories and distance. Every hour with
 * non-zero steps becomes its own StepRecord, timed at that hour. Each stateList entry becomes a
 * StepState keyed by user id plus day string. Both lists, with combo, tempTs and achieved, go into
 * mNewStepRecode, and ts stays 0 when absent. Unlike the day reply, firstTs is not saved and no
 * seven-day cutoff applies.
 */
package gz.calrovia.weidong.logic.step.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncPedometerRecordHourlyResponse extends BaseBusinessLogicResponse {

	static final String TAG = "SyncPedometerRecordHourlyResponse";
	public NewStepRecode mNewStepRecode;
	public long ts;
	@Override
	protected void parseJsonData(JSONObject jsonData)
			throws ProtocolException {
		try {
			// firstTs is read only into a local variable; its value is not used.
			long firstTs = jsonData.getLong("firstTs");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		 ts  = 0;
		try {
			ts = jsonData.getLong("ts");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray data = jsonData.optJSONArray("pedometerRecordHourlyList");
		int combo=jsonData.optInt("combo");
		long tempTs=jsonData.optLong("tempTs");
		boolean achieved=jsonData.optBoolean("achieved");
		JSONArray state = jsonData.optJSONArray("stateList");
		List<StepState> Stepstates = new ArrayList<StepState>();
		if (state != null) {
			for (int i = 0; i < state.length(); i++) {
				try {
					JSONObject obj = state.getJSONObject(i);
					Long userId = obj.getLong("userId");
					int stateValue = obj.getInt("state");
					String measurementTime = DateUtils2.toDayString(obj.getString("measurementTime"));
					// The user id is concatenated with the day string, for example 42 followed by
					// that day's string. This gives one id per user per day.
					String id=userId+measurementTime;
					StepState stepState=new StepState(id, userId, stateValue, measurementTime);
					Stepstates.add(stepState);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		List<StepRecord> datas = new ArrayList<StepRecord>();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				try {
					JSONObject obj = data.optJSONObject(i);
					String time = (String) obj.get("measurementTime");
					Long updated = obj.getLong("updated");
					Date date = DateUtils2.parseDate(DateUtils2.getDateTimePattern(),time);
					Calendar instance = Calendar.getInstance();
					instance.setTime(date);
					String stepText = (String) obj.get("step");
					String caloriesText = (String) obj.get("calories");
					String distanceText = (String) obj.get("distance");
					// Position j in each array is hour j of the day. The steps array sets the loop
					// length, so calories and distance are indexed by the same j. Example:
					// "0,120,,300" gives hours 1 and 3 as records; hour 2 is empty, treated as 0
					// and skipped.
					String[] steps = stepText.split(",");
					String[] calories = caloriesText.split(",");
					String[] distance = distanceText.split(",");
					for (int j = 0; j < steps.length; j++) {
						if (TextUtils.isEmpty(steps[j])) {
							steps[j] = "0";
						}
						// Hours with zero steps produce no record.
						if (!steps[j].equals("0")) {
							int step =Integer.parseInt(steps[j]);
							float hourDistance = Float.valueOf(distance[j]);
							// int / float division with the same unit rule as the day reply.
							// Example: 300 steps over distance 210 gives about 1.43, so 210 is
							// taken as meters and becomes 0.21.
							if (hourDistance > 0
									&& (step / hourDistance) < 100) { // 步数与距离之比小于100时距离单位为米，换算为千米
								hourDistance = hourDistance / 1000;
							}
							StepRecord stepRecord = new StepRecord();
							stepRecord.setUserId(obj.get("userId") + "");
							stepRecord.setDeviceId((String) obj.get("deviceId"));
							stepRecord.setDataSource(((Integer)obj.get("dataSource")).intValue());
							stepRecord.setCreated((String) obj.get("created"));
							stepRecord.setId(StringUtils.generateUuid());
							stepRecord.setStep(Integer.valueOf(steps[j]));
							stepRecord.setCalories(Float.valueOf(calories[j]));
							if (hourDistance > 100) {
								System.out.print("s");
							}
							stepRecord.setDistance(hourDistance);
							stepRecord.setIsUpload(1);
							if(!obj.isNull("active")){
								stepRecord.setActive(obj.getInt("active"));
							}else{
								stepRecord.setActive(1);
							}
							stepRecord.setDayMeasurementTime(DateUtils2.toDayString(time));
							// The same Calendar is reused across hours, so the hour is reset to 0
							// before adding j. This keeps each hour absolute: j = 3 gives 03:00 of
							// the record's day. Minutes and seconds keep whatever the parsed time
							// had.
							instance.set(Calendar.HOUR_OF_DAY, 0);
							instance.add(Calendar.HOUR_OF_DAY, j);
							Date hourTime = instance.getTime();
							String measurementTime = DateUtils2.formatDate(DateUtils2.getDateTimePattern(), hourTime);
							stepRecord.setMeasurementTime(measurementTime);
							stepRecord.setUpdated(updated);
							// optString yields an empty string when the entry has no id.
							stepRecord.setServerStepId(obj.optString("id"));
							datas.add(stepRecord);
							Logger.log(TAG, stepRecord.getMeasurementTime());
						}
					}
				} catch (JSONException e) {
					Log.e("SSSTEPRECORD", e.toString());
					e.printStackTrace();
				}
			}
		}
		mNewStepRecode= new NewStepRecode(tempTs, combo, achieved, Stepstates, datas);
	}
}
