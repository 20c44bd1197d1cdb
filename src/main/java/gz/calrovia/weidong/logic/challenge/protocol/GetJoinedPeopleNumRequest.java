/*
 * POST request that sends a challenge rule id, to ask how many people have joined.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetJoinedPeopleNumRequest extends BaseAppRequest {

    public GetJoinedPeopleNumRequest(long challengeRuleId) {
        setmMethod(HTTP_POST);
        addLongValue("challengeRuleId", challengeRuleId);
    }

}
