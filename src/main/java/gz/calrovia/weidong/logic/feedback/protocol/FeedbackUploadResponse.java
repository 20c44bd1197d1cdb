/*
 * Response to a feedback upload. It reads no fields from the JSON data, so callers get only what
 * the base response parses.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class FeedbackUploadResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
