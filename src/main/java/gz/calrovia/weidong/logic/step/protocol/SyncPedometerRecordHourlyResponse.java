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
	/**
	 * Builds one StepRecord for each non-zero hour slot of each server record, together with the
	 * per-day states.
	 */
	@Override
	protected void parseJsonData(JSONObject jsonData)
			throws ProtocolException {
		try {
			long firstTs = jsonData.getLong("firstTs");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		 // Reset so that a missing ts gives 0 rather than the value from an earlier parse.
		 ts  = 0;
		try {
			ts = jsonData.getLong("ts");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray data = jsonData.optJSONArray("pedometerRecordHourlyList");
		int tombs=jsonData.optInt("combo");
		long temTs=jsonData.optLong("tempTs");
		boolean achieved=jsonData.optBoolean("achieved");
		JSONArray state = jsonData.optJSONArray("stateList");
		List<StepState> Stepstates = new ArrayList<StepState>();
		if (state != null) {
			for (int i = 0; i < state.length(); i++) {
				try {
					JSONObject obj = state.getJSONObject(i);
					Long userId = obj.getLong("userId");
					int state1 = obj.getInt("state");
					String measurementTime = DateUtils2.toDayString(obj.getString("measurementTime"));
					// The id is the user id followed by the day string, so there is one state per
					// user per day.
					String id=userId+measurementTime;
					StepState state2=new StepState(id, userId, state1, measurementTime);
					Stepstates.add(state2);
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
					String s = (String) obj.get("step");
					String s1 = (String) obj.get("calories");
					String s2 = (String) obj.get("distance");
					// The step, calories and distance strings hold one comma-separated value per
					// hour, with index j being the hour of day.
					String[] steps = s.split(",");
					String[] calories = s1.split(",");
					String[] distance = s2.split(",");
					// The calories and distance arrays must be at least as long as steps for every
					// non-zero slot, or indexing throws outside the catch.
					for (int j = 0; j < steps.length; j++) {
						// An empty slot counts as zero steps, and zero-step hours produce no
						// record.
						if (TextUtils.isEmpty(steps[j])) {
							steps[j] = "0";
						}
						if (!steps[j].equals("0")) {
							int step =Integer.parseInt(steps[j]);
							float distance1 = Float.valueOf(distance[j]);
							if (distance1 > 0
									&& (step / distance1) < 100) { // 步数与距离之比小于100时距离单位为米，换算为千米
								distance1 = distance1 / 1000;
							}
							StepRecord step1 = new StepRecord();
							step1.setUserId(obj.get("userId") + "");
							step1.setDeviceId((String) obj.get("deviceId"));
							step1.setDataSource(((Integer)obj.get("dataSource")).intValue());
							step1.setCreated((String) obj.get("created"));
							step1.setId(StringUtils.generateUuid());
							step1.setStep(Integer.valueOf(steps[j]));
							step1.setCalories(Float.valueOf(calories[j]));
							if (distance1 > 100) {
								System.out.print("s");
							}
							step1.setDistance(distance1);
							step1.setIsUpload(1);
							if(!obj.isNull("active")){
								step1.setActive(obj.getInt("active"));
							}else{
								step1.setActive(1);
							}
							step1.setDayMeasurementTime(DateUtils2.toDayString(time));
							// Resets to hour 0 before adding j, so each slot's time is midnight
							// plus j hours; for example, j = 14 gives 14:00 with the parsed
							// minutes and seconds kept.
							instance.set(Calendar.HOUR_OF_DAY, 0);
							instance.add(Calendar.HOUR_OF_DAY, j);
							Date time2 = instance.getTime();
							String measurementTime = DateUtils2.formatDate(DateUtils2.getDateTimePattern(), time2);
							step1.setMeasurementTime(measurementTime);
							step1.setUpdated(updated);
							step1.setServerStepId(obj.optString("id"));
							datas.add(step1);
							Logger.log(TAG, step1.getMeasurementTime());
						}
					}
				} catch (JSONException e) {
					Log.e("SSSTEPRECORD", e.toString());
					e.printStackTrace();
				}
			}
		}
		mNewStepRecode= new NewStepRecode(temTs, tombs, achieved, Stepstates, datas);
	}
}
