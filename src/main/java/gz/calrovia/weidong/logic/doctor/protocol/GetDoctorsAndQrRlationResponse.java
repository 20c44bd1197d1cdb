/*
 * Parses the QR-relation reply by handing the entire data object to JsonUtils as a
 * DoctorAndQrRlation.
 */
package gz.calrovia.weidong.logic.doctor.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.doctor.module.DoctorAndQrRlation;
import gz.calrovia.weidong.utils.JsonUtils;

import org.json.JSONObject;

public class GetDoctorsAndQrRlationResponse extends BaseLSJsonResponse {
    public DoctorAndQrRlation mRlation;

    public GetDoctorsAndQrRlationResponse() {
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // The whole data object, not a nested field, is mapped onto the bean, and the result is
        // read by DoctorManager's success handler.
        this.mRlation = JsonUtils.parseObject(data.toString(), DoctorAndQrRlation.class);
    }
}
