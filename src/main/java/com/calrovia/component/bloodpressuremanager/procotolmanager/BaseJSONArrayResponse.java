/*
 * Turns a raw protocol response into a status, a message, and either a parsed JSON data array or
 * an error. parse first runs the superclass parse, then converts the data buffer to a string,
 * drops anything before the first brace, and reads the status and message fields. Subclasses
 * receive the data array through parseJsonData. parse fills mJSONDataArray only when the status is
 * 200, and mJSONData only when it is not. parseDetailError reads err_details from mJSONData, so it
 * only finds details after a non-200 parse.
 */
package com.calrovia.component.bloodpressuremanager.procotolmanager;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocol.ProtocolErrorDetail;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONArrayResponse extends ProtocolResponse {
	static final String TAG = "BaseJSONResponse";

	public static final String PROTOCOL_JSON_KEY_DATA = "data";
	/**
	 * Status and error code are both read from the same "code" key, so after a JSON parse the two
	 * locals hold the same value; for example {"code":404} gives ret 404 and error code 404.
	 */
	static final String PROTOCOL_JSON_KEY_RET = "code";
	static final String PROTOCOL_JSON_KEY_MSG = "msg";
	static final String PROTOCOL_JSON_KEY_ERRCODE = "code";

	static final int DEFUALT_ERROR_CODE = -1;
	static final String DEFAULT_ERROR_MSG = "no message";

	private JSONObject mJSONData;
	private JSONArray mJSONDataArray;
	
	
	public JSONObject getmJSONData() {
		return mJSONData;
	}

	public void setmJSONData(JSONObject mJSONData) {
		this.mJSONData = mJSONData;
	}
	public JSONArray getmJSONDataArray() {
		return mJSONDataArray;
	}

	public void setmJSONDataArray(JSONArray mJSONDataArray) {
		this.mJSONDataArray = mJSONDataArray;
	}

	@Override
	public void parse() throws ProtocolException {		
		Logger.debug(TAG + ":" + getmRequest().getmRequestName());
		super.parse();

		
		final String SIGN_START = "{";

		String json_str;
		JSONObject jsonObject = null;
		int mRetValue;
		// Starts at -4 so that an empty response reports error code -4 alongside ret -4.
		int mErrCode = -4;
		String mMessage;
		
		try {
			json_str = dataBufferToString();
			setmDataBuffer(null);
			if (StringUtils.isEmpty(json_str)) {
				Logger.debug(TAG, "response string is empty");
				mRetValue = -4;
				mMessage = "response is empty";

			} else {
				// check bom
				int json_start_idx = json_str.indexOf(SIGN_START);
				// Only a positive index is trimmed; with no brace at all the index is -1, and the
				// whole string goes to JSONObject, which throws and ends in error -3.
				if (json_start_idx > 0) {
					Logger.warn(TAG, "BOM found in response json");
					String tmp_str = json_str.substring(json_start_idx);
					json_str = tmp_str;
				}
				jsonObject = new JSONObject(json_str);
				mRetValue = jsonObject.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
				mMessage = jsonObject.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
				mErrCode = jsonObject.optInt(PROTOCOL_JSON_KEY_ERRCODE, DEFUALT_ERROR_CODE);
			}
			setmRet(mRetValue);
			setmMsg(mMessage);
			// on success (ret = 200) parse the data array; otherwise record the
			// error and, in debug builds, parse the error details
			if (mRetValue == 200) {
				// getJSONArray throws JSONException when "data" is missing or is not an array, and
				// the catch below turns that into error -3.
				mJSONDataArray = jsonObject.getJSONArray(PROTOCOL_JSON_KEY_DATA);
				if (mJSONDataArray != null) {
					this.parseJsonData(mJSONDataArray);
				}
			} else {
				ProtocolError error = new ProtocolError(mErrCode, mMessage);
				this.setmError(error);
				// An empty response reaches here with a null jsonObject, so mJSONData becomes null
				// and no data or detail parsing happens.
				mJSONData = jsonObject;
				if (mJSONData != null) {
					this.parseJsonData(mJSONDataArray);
					if (AppConfig.isDebug()) {
						this.parseDetailError(error);
					}
				}
			}
			Logger.info(TAG, "parse respons mRetValue = " + mRetValue + " mMessage = " + mMessage + " mErrCode = " + mErrCode);
		} catch (JSONException e) {
			Logger.warn(TAG, String.format("parse json exception: %s", e.getMessage()));
			this.setmError(new ProtocolError(-3, "error occur while parse json of response"));
		}
		Logger.trace(TAG + ":" + getmRequest().getmRequestName());
	}

	protected void parseDetailError(ProtocolError mError) {
		JSONObject mErrorDetails = JsonFieldReader.getJsonObject(mJSONData, "err_details");
		if(mErrorDetails != null && mError != null){
			// ret is only logged; the detail keeps just errcode and msg.
			int ret = JsonFieldReader.getInt(mErrorDetails, "ret");
			int errcode = JsonFieldReader.getInt(mErrorDetails, "errcode");
			String errMsg = JsonFieldReader.getString(mErrorDetails, "msg");
			ProtocolErrorDetail errorDetail = new ProtocolErrorDetail();
			errorDetail.setErrcode(errcode);
			errorDetail.setMsg(errMsg);
			
			mError.setDetail(errorDetail);
			Logger.info(TAG, "detail error, ret = " + ret + "errcode = " + errcode + "msg = " + errMsg);
		}
	}

	protected abstract void parseJsonData(JSONArray mJSONDataArray) throws ProtocolException;
}
