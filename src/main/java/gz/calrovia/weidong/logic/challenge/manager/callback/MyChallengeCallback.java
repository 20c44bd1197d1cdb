/*
 * Callback for loading the user's challenges. On success it gets three lists: challenge records,
 * activity rules and joined rules. ChallengeResultManager passes one to requestMyChallenge.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

public interface MyChallengeCallback extends Delegate {
    void onMyChallengesLoaded(List<ChallengeRecord> challengeRecordList,
                              List<ChallengeRule> activityChallengeRuleList,
                              List<ChallengeRule> joinedChallengeRuleList
    );

    void onRequestFailed(String errorMessage,int errorCode);
}
