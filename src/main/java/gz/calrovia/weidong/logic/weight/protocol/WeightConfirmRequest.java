/*
 * POST request that confirms one weight record for a user, sending the user id and the record id.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class WeightConfirmRequest extends BaseAppRequest {
	public WeightConfirmRequest(long userId, String recordId, String clientId) {
		setmMethod(HTTP_POST);
		addLongValue("userId", userId);
		addStringValue("recordId", recordId);
	}
}
