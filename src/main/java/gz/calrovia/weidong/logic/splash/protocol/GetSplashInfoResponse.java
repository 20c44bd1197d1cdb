/*
 * Holds the splash-screen response from the server by keeping the whole JSON object instead of
 * reading fields out of it.
 */
package gz.calrovia.weidong.logic.splash.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * <p>Summary: 根据dpi获取启动界面信息响应</p>
 */
public class GetSplashInfoResponse extends BaseBusinessLogicResponse {

    private JSONObject splashInfo;


    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

        // The object is stored as it is, and callers read its keys through getSplashResponse,
        // which returns null until parsing has run.
        splashInfo = jsonObject;
    }

    /**
     * 获取响应信息
     * @return JSONObject
     */
    public JSONObject getSplashResponse() {
        return splashInfo;
    }

    /**
     * json转string
     * @param jsonObject
     * @return String
     */
    public String jsonToString(JSONObject jsonObject) {
        return jsonObject.toString();
    }

}
