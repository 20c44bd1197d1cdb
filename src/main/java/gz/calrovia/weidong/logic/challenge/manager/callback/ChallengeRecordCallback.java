/*
 * Callback that receives a single challenge record, or an error message and code when the request
 * fails.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

public interface ChallengeRecordCallback extends Delegate {
    void onChallengeRecord(ChallengeRecord challengeRecord);

    void onChallengeRecordFailed(String errorMessage,int errorCode);
}
