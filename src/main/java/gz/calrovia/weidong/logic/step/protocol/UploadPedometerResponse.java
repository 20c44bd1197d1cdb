/*
 * Handles the reply to a step upload by logging the whole JSON body under the StepManager tag;
 * nothing is parsed or kept.
 */
package gz.calrovia.weidong.logic.step.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadPedometerResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		Log.i("StepManager", "jsonData=" + jsonData.toString());
	}

}
