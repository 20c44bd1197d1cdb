/*
 * Reads a user's step target from the reply: step count, distance, calories and type. It keeps
 * them for the getters and also saves all four to preferences through the application context.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.util.JsonFieldReader;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

public class UserGetTargetStepResponse extends BaseBusinessLogicResponse {

	private int targetStep;
	private double targetDistance;
	private double targetCalories;
	private int targetType;
	public double getTargetCalories(){
		return targetCalories;
	}
	public int getTargetStep(){
		return targetStep;
	}
	public double getTargetDistance(){
		return targetDistance;
	}
	public int getTargetType(){
		return targetType;
	}
	@Override
	protected void parseJsonData(JSONObject jsonData)
			throws ProtocolException {
		// With null data nothing is read or saved, and every getter returns 0.
		if(jsonData!=null){
			 targetStep = JsonFieldReader.getInt(jsonData, "targetStep");
			 targetDistance = JsonFieldReader.getDouble(jsonData, "targetDistance");
			 targetCalories = JsonFieldReader.getDouble(jsonData, "targetCalories");
			 targetType = JsonFieldReader.getInt(jsonData, "targetType");
			PreferenceUtils.saveTargetType(CalroviaApplication.getContext(),targetType);
			PreferenceUtils.saveTargetStep(CalroviaApplication.getContext(),targetStep);
			// Preferences get the distance divided by 1000, for example 5000 becomes 5.0.
			// getTargetDistance still returns the raw 5000.
			PreferenceUtils.saveTargetDistance(CalroviaApplication.getContext(), targetDistance/1000);
			PreferenceUtils.saveTargetCalories(CalroviaApplication.getContext(), targetCalories);
		}
	}
}
