/*
 * POST request that sends a challenge rule id under challengeRuleId and keeps it in a field.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetChallengeByIdRequest extends BaseAppRequest {
    private long mChallengeRuleId;
    public GetChallengeByIdRequest(long challengeRuleId){
        setmMethod(HTTP_POST);
        addLongValue("challengeRuleId", challengeRuleId);
        this.mChallengeRuleId = challengeRuleId;
    }

    public long getChallengeRuleId() {
        return mChallengeRuleId;
    }

    /**
     * Changes only the stored field, not the parameter added in the constructor.
     */
    public void setChallengeRuleId(long challengeRuleId) {
        this.mChallengeRuleId = challengeRuleId;
    }
}
