/*
 * POST request that sends a challenge record id and a JSON array under pedometerRecordDayDtoList.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import org.json.JSONArray;

public class SetChallengeResultRequest extends BaseAppRequest {
    public SetChallengeResultRequest(long challengeRecordId, JSONArray array){
        setmMethod(HTTP_POST);
        addLongValue("challengeRecordId",challengeRecordId);
        addValue("pedometerRecordDayDtoList",array);
    }
}
