/*
 * Base parsing for Fitbit JSON replies: after the parent parse it checks that the body is JSON,
 * recording 200 in mRet on success, and narrows error codes to a small accepted set.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fitbit返回数据基类
 *
 */
public abstract class BaseFitbitJSONResponse extends ProtocolResponse
{
	static final int DEFUALT_ERROR_CODE = -1;
	static final String DEFAULT_ERROR_MSG = "no message";
	static final String TAG = "BaseFitbitJSONResponse";


	@Override
	public void parse() throws ProtocolException
	{
		Logger.enter(TAG + ":" + this.getmRequest().getmRequestName());
		super.parse();
		// 最终检查返回数据，并解析特定数据
		int retValue = -4;
		String message = DEFAULT_ERROR_MSG;
		int errCode = DEFUALT_ERROR_CODE;

		try {
			String jsonString = this.dataBufferToString();
			// The buffer is released once its text has been copied into jsonString.
			this.setmDataBuffer(null);

			if (StringUtils.isEmpty(jsonString)) {
				Logger.debug(TAG, "response string is empty");
				message = "response is empty";
				// retValue keeps its initial -4 here, so an empty body is recorded as mRet -4 with
				// the message "response is empty".
				errCode = -4;

			}
			else {
				// remove BOM from string
				int index = jsonString.indexOf("{");

				// Drops anything before the first brace; index 0 needs no cut, and -1 (no brace)
				// leaves the whole string for the JSONObject constructor to reject.
				if (index > 0) {
					Logger.info(TAG, "BOM found in response json");
					jsonString = jsonString.substring(index);
				}

				// Built only to validate the text; the object is discarded.
				new JSONObject(jsonString);
				retValue = 200;

			}

			setmRet(retValue);
			setmMsg(message);
			Logger.verbose(TAG, "parse respons mRetValue = " + retValue + " mMessage = " + message + " mErrCode = " + errCode);
		}
		catch (JSONException je) {
			Logger.info(TAG, String.format("parse json exception: %s", je.getMessage()));
			// On invalid JSON, setmRet and setmMsg are skipped and only an error with code -3 is
			// recorded.
			setmError(new ProtocolError(-3, "error occur while parse json of response"));
		}

		Logger.exit(TAG + ":" + this.getmRequest().getmRequestName());
	}


	@Override
	public int getErrorCode()
	{
		int errCode = super.getErrorCode();

		// Only 400, 401, 403, 404 and 513 pass through; any other code, for example 500, is
		// reported as -1.
		switch (errCode) {
			case 400:
			case 401:
			case 403:
			case 404:
			case 513:
				break;

			default:
				errCode = DEFUALT_ERROR_CODE;
		}

		return errCode;
	}
}
