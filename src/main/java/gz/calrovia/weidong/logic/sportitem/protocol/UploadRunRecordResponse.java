/*
 * Response for the record upload. parseJsonData only logs the whole reply at info level under the
 * StepManager tag and keeps no parsed fields.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadRunRecordResponse extends BaseBusinessLogicResponse {
	@Override
	protected void parseJsonData(JSONObject paramJSONObject) throws ProtocolException {
		Log.i("StepManager", "success jsonData=" + paramJSONObject.toString());
	}

}
