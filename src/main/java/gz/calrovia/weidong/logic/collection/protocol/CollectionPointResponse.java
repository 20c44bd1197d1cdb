/*
 * Reads the points total from the response data as an int, 0 when "points" is absent; the manager
 * saves it and passes it to listeners.
 */
package gz.calrovia.weidong.logic.collection.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class CollectionPointResponse extends BaseBusinessLogicResponse{
    public int points;
    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        points = data.optInt("points");
    }
}
