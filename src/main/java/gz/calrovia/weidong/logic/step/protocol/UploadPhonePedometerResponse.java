/*
 * Handles the reply to a phone step upload by only logging the full JSON body under the
 * StepManager tag; no field is read or stored.
 */
package gz.calrovia.weidong.logic.step.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 上传手机计步
 */
public class UploadPhonePedometerResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("StepManager", "jsonData=" + jsonData.toString());
    }

}
