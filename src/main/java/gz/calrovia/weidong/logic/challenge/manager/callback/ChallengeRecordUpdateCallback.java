/*
 * Callback that receives the updated challenge record, or an error message and code when the
 * update fails.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;

public interface ChallengeRecordUpdateCallback extends Delegate {
    void onChallengeRecordUpdated(ChallengeRecord challengeRecord);

    void onChallengeRecordUpdateFailed(String errorMessage,int errorCode);
}
