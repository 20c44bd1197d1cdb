/*
 * Reads the challenge object of a lookup response into a ChallengeRule exposed through the getter.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import org.json.JSONObject;

public class GetChallengeByIdResponse extends BaseBusinessLogicResponse {
    private ChallengeRule mChallengeRule;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if(jsonObject != null){
            // optJSONObject returns null instead of throwing when the key is missing or holds no
            // object; a null input leaves the rule null.
            this.mChallengeRule = ChallengeRule.parseFromJson(jsonObject.optJSONObject("challenge"));
        }
    }

    public ChallengeRule getChallengeRule() {
        return mChallengeRule;
    }

    public void setChallengeRule(ChallengeRule mChallengeRule) {
        this.mChallengeRule = mChallengeRule;
    }
}
