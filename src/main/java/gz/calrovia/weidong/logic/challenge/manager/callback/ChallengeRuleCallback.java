/*
 * Callback that receives a single challenge rule, or an error message and code on failure.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

public interface ChallengeRuleCallback extends Delegate {
    void onChallengeRule(ChallengeRule challengeRule);

    void onChallengeRuleFailed(String errorMessage,int errorCode);
}
