/*
 * Parses a server reply whose payload under "data" is a JSON array. parse reads the buffered body
 * as text and extracts code and msg. On code 200 it hands the data array to the subclass's
 * parseJsonData. Otherwise it records a ProtocolError and, in debug builds, attaches details from
 * "err_details". A JSONException becomes a ProtocolError with code -3 instead of propagating.
 */
package gz.calrovia.weidong.logic.base.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocol.ProtocolErrorDetail;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONArrayResponse extends BaseLSJsonResponse {

    private JSONArray mJSONDataArray;
    private JSONObject mJSONData;

    static final String TAG = "BaseJSONResponse";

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

    /**
     * 成功时的返回值
     */
    static final String PROTOCOL_JSON_KEY_RET = "code";
    /**
     * 错误情况下服务端返回的错误码
     */
    static final String PROTOCOL_JSON_KEY_ERRCODE = "code";

    static final String PROTOCOL_JSON_KEY_MSG = "msg";

    static final String DEFAULT_ERROR_MSG = "no message";

    static final int DEFUALT_ERROR_CODE = -1;

    public static final String PROTOCOL_JSON_KEY_DATA = "data";


    @Override
    public void parse() throws ProtocolException {

        Logger.begin(TAG + ":" + getmRequest().getmRequestName());

        super.parse();

        int ret = -3;
        String msg = "";
        int errCode = -4;

        JSONObject json = null;

        try {

            String jsonStr = dataBufferToString();
            setmDataBuffer(null);

            if (StringUtils.isEmpty(jsonStr)) {
                Logger.warn(TAG, "response string is empty");
                msg = "response is empty";
                // An empty body is reported as code -4 with a fixed message and no JSON object, so
                // the error branch below skips parseJsonData.
                ret = -4;
            } else {
                int pos = jsonStr.indexOf("{");
                // Any text before the first brace is cut off, so "xx{...}" becomes "{...}". With
                // no brace at all, indexOf gives -1, nothing is cut, and the JSONObject
                // constructor throws.
                if (pos > 0) {
                    Logger.error(TAG, "BOM found in response json");
                    // BOM found in response json(maybe), remove it
                    jsonStr = jsonStr.substring(pos);
                }
                json = new JSONObject(jsonStr);
                ret = json.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
                msg = json.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
                // Both keys are "code", so errCode ends up equal to ret; -1 marks a missing code.
                errCode = json.optInt(PROTOCOL_JSON_KEY_ERRCODE, DEFUALT_ERROR_CODE);
            }

            setmRet(ret);
            setmMsg(msg);

            if (ret == 200) {
                // getJSONArray throws when "data" is missing or not an array. The catch then gives
                // the reply a -3 ProtocolError while ret stays 200.
                mJSONDataArray = json.getJSONArray("data");
                if (null != mJSONDataArray) {
                    parseJsonData(mJSONDataArray);
                }
            } else {
                ProtocolError error = new ProtocolError(errCode, msg);
                setmError(error);
                // The whole reply object is kept so parseDetailError can read err_details from it.
                mJSONData = json;
                if (mJSONData != null) {
                    parseJsonData(mJSONDataArray);
                    if (AppConfig.isDebug()) {
                        parseDetailError(error);
                    }
                }
            }

            Logger.debug(TAG, "parse respons mRetValue = " + ret + " mMessage = " + msg + " mErrCode = " + errCode);
        } catch (JSONException e) {
            Logger.error(TAG, String.format("parse json exception: %s", e.getMessage()));
            // The code and message already set through setmRet and setmMsg are left as they were.
            setmError(new ProtocolError(-3, "error occur while parse json of response"));
        }
        Logger.end(TAG + ":" + getmRequest().getmRequestName());
    }

    /**
     * Copies errcode and msg from err_details into a ProtocolErrorDetail on the error. ret is read
     * only for logging, and a missing err_details leaves the error unchanged.
     */
    protected void parseDetailError(ProtocolError error) {
        JSONObject detailsJson = JsonFieldReader.getJSONObject(mJSONData, "err_details");
        if (null == detailsJson || error == null) {
            return;
        }
        int ret = JsonFieldReader.getInt(detailsJson, "ret");
        int errcode = JsonFieldReader.getInt(detailsJson, "errcode");
        String msg = JsonFieldReader.getString(detailsJson, PROTOCOL_JSON_KEY_MSG);

        ProtocolErrorDetail detailError = new ProtocolErrorDetail();
        detailError.setErrcode(errcode);
        detailError.setMsg(msg);
        error.setDetail(detailError);

        Logger.debug(TAG, "detail error, ret = " + ret + "errcode = " + errcode + "msg = " + msg);
    }

    /**
     * @param jsonObject JSONArray 类型数据，由子类解析
     * @throws ProtocolException
     */
    protected abstract void parseJsonData(JSONArray jsonObject) throws ProtocolException;

}
