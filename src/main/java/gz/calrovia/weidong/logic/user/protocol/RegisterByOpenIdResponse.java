/*
 * Copies userId, accessToken and expireAt from the reply. Missing keys leave empty strings and an
 * expireAt of 0 through the opt getters rather than raising an error.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class RegisterByOpenIdResponse extends BaseBusinessLogicResponse {
    public String userId;
    public String accessToken;
    public long expireAt;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        this.userId = json.optString("userId");
        this.accessToken = json.optString("accessToken");
        this.expireAt = json.optLong("expireAt");
    }

}
