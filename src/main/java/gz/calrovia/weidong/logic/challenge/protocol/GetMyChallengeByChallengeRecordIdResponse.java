/*
 * Parses a response carrying one challenge rule and one challenge record, each read from its own
 * key and exposed through a getter.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import org.json.JSONObject;

public class GetMyChallengeByChallengeRecordIdResponse extends BaseBusinessLogicResponse{
    private ChallengeRule mChallengeRule;
    private ChallengeRecord mChallengeRecord;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
      // optJSONObject yields null for a missing or non-object key instead of throwing; a null
      // input leaves both fields null.
      if(jsonObject!=null){
          mChallengeRule = ChallengeRule.parseFromJson(jsonObject.optJSONObject("challengeRule"));
          mChallengeRecord = ChallengeRecord.parseFromJson(jsonObject.optJSONObject("challengeRecord"));
      }
    }

    public ChallengeRule getChallengeRule() {
        return mChallengeRule;
    }

    public ChallengeRecord getChallengeRecord() {
        return mChallengeRecord;
    }
}
