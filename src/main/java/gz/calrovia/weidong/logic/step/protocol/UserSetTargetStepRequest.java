/*
 * Builds a POST request that sends a user's new step target. userId, targetType, targetStep,
 * targetCalories and targetDistance are each added with the helper for their type.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class UserSetTargetStepRequest extends BaseBusinessLogicRequest {

	public UserSetTargetStepRequest(long uid, int targetType, int targetStep, double targetCalories, double targetDistance) {
		setmMethod(HTTP_POST);
		addLongValue("userId",uid);
		addIntValue("targetType",targetType);
		addIntValue("targetStep",targetStep);
		addDoubleValue("targetCalories",targetCalories);
		addDoubleValue("targetDistance",targetDistance);
	}
}
