/*
 * POST request that sends the challenge rule id to join under challengeRuleId.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class JoinChallengeRequest extends BaseAppRequest{
    public JoinChallengeRequest(long challengeRuleId){
        setmMethod(HTTP_POST);
        addLongValue("challengeRuleId",challengeRuleId);

    }
}
