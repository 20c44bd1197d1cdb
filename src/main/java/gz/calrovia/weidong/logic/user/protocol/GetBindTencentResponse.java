/*
 * Holds the openId and accessToken strings from the reply. Both start as empty strings, and
 * optString also returns an empty string for a missing key, so absent values read as empty rather
 * than null.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetBindTencentResponse extends BaseBusinessLogicResponse {
    public String openId = "";
    public String accessToken = "";

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        openId = json.optString("openId");
        accessToken = json.optString("accessToken");
    }
}
