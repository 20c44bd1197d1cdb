/*
 * Callback for loading challenges: on success it receives a list of challenge records together
 * with a list of challenge rules; on failure it receives an error message and code.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

public interface ChallengeListCallback extends Delegate {
    void onChallengesLoaded(List<ChallengeRecord> challengeList,List<ChallengeRule> challengeRules);

    void onRequestFailed(String errorMessage,int errorCode);
}
