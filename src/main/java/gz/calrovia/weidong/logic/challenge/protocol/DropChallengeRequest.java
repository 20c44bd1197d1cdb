/*
 * POST request that sends a challenge record id under the key challengeRecordId and keeps the same
 * id in a field.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DropChallengeRequest extends BaseAppRequest{
    private long mChallengeRecordId;
    public DropChallengeRequest(long challengeRecordId){
        setmMethod(HTTP_POST);
        addLongValue("challengeRecordId",challengeRecordId);
        this.mChallengeRecordId = challengeRecordId;
    }

    public long getmChallengeRecordId() {
        return mChallengeRecordId;
    }

    /**
     * Changes only the stored field; the value already added to the request stays as sent in the
     * constructor.
     */
    public void setmChallengeRecordId(long mChallengeRecordId) {
        this.mChallengeRecordId = mChallengeRecordId;
    }
}
