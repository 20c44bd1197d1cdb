/*
 * POST request that asks for a user's weight target, sending only the user id.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetWeightTargetRequest extends BaseAppRequest {

	public GetWeightTargetRequest(long userId) {
		setmMethod(HTTP_POST);
		addLongValue("userId", userId);
	}
}
