/*
 * Parses a join response by reading the joinedChallenge object into a ChallengeRecord.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinChallengeResponse extends BaseBusinessLogicResponse {
    public ChallengeRecord joinedChallenge;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A missing or non-object joinedChallenge key throws JSONException, which is printed,
        // leaving joinedChallenge null.
        try {
            joinedChallenge = ChallengeRecord.parseFromJson(jsonObject.getJSONObject("joinedChallenge"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
