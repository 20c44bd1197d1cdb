/*
 * POST request that sets a user's target weight, sending the user id and the weight as a double.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SetWeightTargetRequest extends BaseAppRequest {

	public SetWeightTargetRequest(long userId, double weight) {
		setmMethod(HTTP_POST);
		addLongValue("userId", userId);
		addDoubleValue("weight", weight);
	}
}
