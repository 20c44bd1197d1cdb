/*
 * Builds a POST request for one user's step target, sending userId as a long and keeping it in
 * uid.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class UserGetTargetStepRequest extends BaseBusinessLogicRequest {

	public long uid;
	public UserGetTargetStepRequest(long uid) {
		setmMethod(HTTP_POST);
		addLongValue("userId",uid);
		this.uid=uid;
	}
}
