/*
 * Handles the reply to a device switch by logging its JSON data, under the same log tag as the
 * active-device response, and extracting no fields.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SwitchDeviceResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		 Log.i("SwitchDeviceResponse", "SwitchDeviceResponse,jsonData="+jsonData.toString());
	}

}
