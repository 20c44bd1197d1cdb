/*
 * Reads a deviceId string from the reply's JSON data into a public field, after logging the raw
 * JSON.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActiveDeviceResponse extends BaseBusinessLogicResponse {
	
    
	/**
	 * Starts as an empty string, so callers read "" if the assignment below never succeeds.
	 */
	public String deviceId="";


	
	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		 Log.i("SwitchDeviceResponse", "SwitchDeviceResponse,jsonData="+jsonData.toString());
		    try {
		    	// A missing "deviceId" key makes getString throw JSONException. The exception is
		    	// caught and ignored, so the field keeps its earlier value.
		    	deviceId = jsonData.getString("deviceId");
		    	if(deviceId.equals(""))
		    	{
		    		
		    	}
		    } catch (JSONException e) {
		       
		   }
	}

}
