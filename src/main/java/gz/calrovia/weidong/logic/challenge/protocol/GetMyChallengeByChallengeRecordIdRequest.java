/*
 * POST request that sends a challenge record id under challengeRecordId and keeps it in a field.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMyChallengeByChallengeRecordIdRequest extends BaseAppRequest {
    private long mChallengeRecordId;

    public GetMyChallengeByChallengeRecordIdRequest(long challengeRecordId){
        setmMethod(HTTP_POST);
        addLongValue("challengeRecordId",challengeRecordId);
        this.mChallengeRecordId = challengeRecordId;
    }

    public long getChallengeRecordId() {
        return mChallengeRecordId;
    }

    /**
     * Updates only the field, not the parameter already added in the constructor.
     */
    public void setChallengeRecordId(long mChallengeRecordId) {
        this.mChallengeRecordId = mChallengeRecordId;
    }
}
