/*
 * Accepts the reply to saving a step target without reading any of its data; only what the base
 * class does applies.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UserSetTargetStepResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject jsonData)
			throws ProtocolException {
	}
}
