/*
 * Parses the doctor-list reply from the JSON array stored under the list key of the data object.
 */
package gz.calrovia.weidong.logic.doctor.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.doctor.module.Doctor;
import gz.calrovia.weidong.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDoctorsByUserIdResponse extends BaseLSJsonResponse {
    public List<Doctor> mDoctors;

    public GetDoctorsByUserIdResponse() {
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // optJSONArray returns null instead of throwing when the key is missing or holds something
        // other than an array.
        JSONArray jsonArray = data.optJSONArray("list");
        // On a missing array this returns early, leaving mDoctors at its default null, which
        // DoctorManager passes straight to the listener.
        if (null == jsonArray || jsonArray.toString().isEmpty()) {
            return;
        }
        this.mDoctors = JsonUtils.parseArray(jsonArray.toString(), Doctor.class);
    }
}
