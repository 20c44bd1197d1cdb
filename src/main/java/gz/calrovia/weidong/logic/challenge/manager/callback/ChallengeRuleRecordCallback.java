/*
 * Callback that receives a challenge rule together with its challenge record in one call, or an
 * error message and code on failure.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

public interface ChallengeRuleRecordCallback extends Delegate {
    void onChallengeRuleAndRecord(ChallengeRule challengeRule,ChallengeRecord challengeRecord);

    void onChallengeRuleAndRecordFailed(String errorMessage,int errorCode);
}
