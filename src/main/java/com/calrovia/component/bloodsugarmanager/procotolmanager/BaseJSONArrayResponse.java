/*
 * Parses a server reply whose data part is a JSON array. parse() reads the buffered body as text,
 * stores code and msg as the result, and on code 200 hands the data array to the subclass's
 * parseJsonData. Any other code becomes a ProtocolError, and debug builds add err_details to it.
 * An empty body becomes error -4 and bad JSON becomes error -3; neither is thrown.
 */
package com.calrovia.component.bloodsugarmanager.procotolmanager;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;
import com.calrovia.commonlogic.protocol.ProtocolErrorDetail;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONArrayResponse extends ProtocolResponse {
    static final String TAG = "BaseJSONResponse";
    /**
     * RET and ERRCODE both name the key code, so a parsed body gives the same number to ret and
     * errorCode; for example, {"code":500} gives 500 for both.
     */
    static final String PROTOCOL_JSON_KEY_RET = "code";
    static final String PROTOCOL_JSON_KEY_ERRCODE = "code";
    static final String PROTOCOL_JSON_KEY_MSG = "msg";
    public static final String PROTOCOL_JSON_KEY_DATA = "data";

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
        Logger.startTrace(TAG + ":" + this.getmRequest().getmRequestName());
        super.parse();
        try {
            String str = dataBufferToString();
            // The raw buffer is cleared once it has been read, so str is the only copy of the body
            // used below.
            setmDataBuffer(null);
            int ret;
            String msg = "";
            JSONObject jsonObject = null;
            int errorCode;
            // An empty body leaves jsonObject null and sets -4, so it falls into the error branch
            // without calling parseJsonData.
            if (StringUtils.isEmpty(str)) {
                Logger.warn(TAG, "response string is empty");
                // 空响应
                ret = -4;
                msg = "response is empty";
                errorCode = -4;
            } else {
                // Text before the first { is cut off. If the body has no { at all, pos is -1, the
                // text is kept as it is, and new JSONObject throws into the -3 branch.
                int pos = str.indexOf("{");//去BOM
                if (pos > 0) {
                    Logger.error(TAG, "BOM found in response json");
                    str = str.substring(pos);
                }
                jsonObject = new JSONObject(str);

                // A missing code gives -1 and a missing msg gives "no message", so a body without
                // these keys is treated as an error.
                ret = jsonObject.optInt(PROTOCOL_JSON_KEY_RET, DEFUALT_ERROR_CODE);
                msg = jsonObject.optString(PROTOCOL_JSON_KEY_MSG, DEFAULT_ERROR_MSG);
                errorCode = jsonObject.optInt(PROTOCOL_JSON_KEY_ERRCODE, DEFUALT_ERROR_CODE);
            }
            setmRet(ret);
            setmMsg(msg);

            if (ret == 200) {//这里只处理协议成功下的业务成功
                // getJSONArray throws JSONException if data is missing or is not an array, which
                // also ends in error -3.
                mJSONDataArray = jsonObject.getJSONArray(PROTOCOL_JSON_KEY_DATA);
                if (mJSONDataArray != null) {
                    parseJsonData(mJSONDataArray);
                }
            } else {
                ProtocolError error = new ProtocolError(errorCode, msg);
                setmError(error);
                mJSONData = jsonObject;
                if (mJSONData != null) {
                    parseJsonData(mJSONDataArray);
                    if (AppConfig.isDebug()) {
                        parseDetailError(error);
                    }
                }
            }

            Logger.debug(TAG, "parse respons mRetValue = " + ret + " mMessage = " + msg + " mErrCode = " + errorCode);

        } catch (JSONException e) {
            Logger.error(TAG, String.format("parse json exception: %s", e.getMessage()));
            setmError(new ProtocolError(-3, "error occur while parse json of response"));
        }
        // A ProtocolException from parseJsonData is not caught here, so it leaves parse before
        // this endTrace runs.
        Logger.endTrace(TAG + ":" + this.getmRequest().getmRequestName());
    }

    /**
     * 子类重写该方法，实现数据的解析
     *
     * @param dataArray
     * @throws ProtocolException
     */
    protected abstract void parseJsonData(JSONArray dataArray) throws ProtocolException;

    protected void parseDetailError(ProtocolError error) {
        // Copies errcode and msg from the body's err_details object into a ProtocolErrorDetail on
        // the error; ret is read only for the log.
        JSONObject errDetails = JsonFieldReader.getJSONObject(mJSONData, "err_details");
        if (errDetails != null) {
            if (error != null) {
                int ret = JsonFieldReader.getInt(errDetails, "ret");
                int errcode = JsonFieldReader.getInt(errDetails, "errcode");
                String msg = JsonFieldReader.getString(errDetails, "msg");

                ProtocolErrorDetail errorDetail = new ProtocolErrorDetail();
                errorDetail.setErrcode(errcode);
                errorDetail.setMsg(msg);
                error.setDetail(errorDetail);
                Logger.debug(TAG, "detail error, ret = " + ret + "errcode = " + errcode + "msg = " + msg);
            }
        }
    }
}
