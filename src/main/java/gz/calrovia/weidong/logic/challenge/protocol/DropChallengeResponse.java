/*
 * Parses a drop response by reading the abandonedChallenge object into dropChallenge.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class DropChallengeResponse extends BaseBusinessLogicResponse{
    public ChallengeRecord dropChallenge;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if(jsonObject!=null){

            // getJSONObject throws when the key is missing or is not an object; the exception is
            // printed, and dropChallenge stays null, as it also does for a null input.
            try {
                dropChallenge = ChallengeRecord.parseFromJson(jsonObject.getJSONObject("abandonedChallenge"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
