/*
 * Turns a successful server reply into a PatientInfo. parseJsonData re-serializes the JSON object
 * it receives and maps it onto PatientInfo, leaving the result in the public info field that
 * PatientManager reads.
 */
package gz.calrovia.weidong.logic.patient.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.patient.module.PatientInfo;
import gz.calrovia.weidong.utils.JsonUtils;

import org.json.JSONObject;

public class GetPatientInfoByIdResponse extends BaseLSJsonResponse {
    public PatientInfo info;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        info = JsonUtils.parseObject(jsonObject.toString(), PatientInfo.class);
    }
}
