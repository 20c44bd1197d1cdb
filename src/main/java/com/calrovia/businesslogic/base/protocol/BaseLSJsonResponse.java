package com.calrovia.businesslogic.base.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocol.ProtocolErrorDetail;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端JSON回包基类：{"code":200,"msg":"...","data":{...}}。
 * A code of 200 hands the "data" object (null when absent) to parseJsonData; any other code
 * becomes a ProtocolError with the server's code and message.
 */
public abstract class BaseLSJsonResponse extends ProtocolResponse {
	static final String TAG = "BaseLSJsonResponse";

	public static final int RET_SUCCESS = 200;
	public static final String PROTOCOL_JSON_KEY_DATA = "data";
	static final String PROTOCOL_JSON_KEY_RET = "code";
	static final String PROTOCOL_JSON_KEY_MSG = "msg";
	static final String DEFAULT_ERROR_MSG = "no message";
	static final int DEFUALT_ERROR_CODE = -1;

	private JSONObject mJSONData;

	public JSONObject getmJSONData() {
		return mJSONData;
	}

	@Override
	public void parse() throws ProtocolException {
		super.parse();
		int ret;
		String msg;
		JSONObject json = null;
		try {
			String jsonStr = dataBufferToString();
			// The raw buffer is released once it is text; everything after works on jsonStr and
			// json only.
			setmDataBuffer(null);
			// An empty reply is error -4 with no JSON. json stays null here, so the error branch
			// may touch it only behind a null check.
			if (TextUtils.isEmpty(jsonStr)) {
				ret = -4;
				msg = "response is empty";
			} else {
				// text before the first "{" (a BOM) is cut off
				int pos = jsonStr.indexOf("{");
				// Cuts only when pos > 0. At 0 there is nothing to cut, and at -1 (no brace) the
				// text goes to JSONObject as is, which throws.
				if (pos > 0) {
					jsonStr = jsonStr.substring(pos);
				}
				json = new JSONObject(jsonStr);
				// A reply without "code" reads as -1 and so falls into the error branch.
				ret = json.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
				msg = json.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
			}
			setmRet(ret);
			setmMsg(msg);
			if (ret == RET_SUCCESS) {
				mJSONData = json.optJSONObject(PROTOCOL_JSON_KEY_DATA);
				parseJsonData(mJSONData);
			} else {
				ProtocolError error = new ProtocolError(ret, msg);
				setmError(error);
				// On error this holds the whole reply, not "data", so parseDetailError finds
				// "err_details" at the top level.
				mJSONData = json;
				// Error details are read only in debug builds.
				if (json != null && AppConfig.isDebug()) {
					parseDetailError(error);
				}
			}
		} catch (JSONException e) {
			Log.w(TAG, "parse json exception: " + e.getMessage());
			// Bad JSON is error -3, the same code BaseBusinessLogicResponse uses for invalid data.
			// setmRet and setmMsg are not reached if the throw comes first.
			setmError(new ProtocolError(-3, "error occur while parse json of response"));
		}
	}

	/**
	 * Copies errcode and msg from an "err_details" object into the error.
	 */
	protected void parseDetailError(ProtocolError error) {
		JSONObject details = mJSONData == null ? null : mJSONData.optJSONObject("err_details");
		if (details != null && error != null) {
			ProtocolErrorDetail detail = new ProtocolErrorDetail();
			detail.setErrcode(details.optInt("errcode"));
			detail.setMsg(details.optString(PROTOCOL_JSON_KEY_MSG, null));
			error.setDetail(detail);
		}
	}

	/**
	 * @param jsonData the "data" object of a successful reply, null when the reply has none
	 */
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
	}
}
