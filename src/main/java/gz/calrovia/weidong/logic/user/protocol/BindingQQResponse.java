/*
 * Reads the "result" string from the reply. checkParsingValidly accepts the parse only when that
 * string is non-empty, so a missing key, for which optString gives an empty string, counts as
 * invalid.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class BindingQQResponse extends BaseBusinessLogicResponse {
    public String result;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        result = json.optString("result");
    }

    @Override
    public boolean checkParsingValidly() {
        return (this.result != null && !this.result.isEmpty());
    }
}
