/*
 * Reply handler for a raw-data upload that reads nothing from the body and only logs that parsing
 * was reached.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepOrginUploadResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        Log.i("tag: ","SleepOrginUploadResponse请求成功");
    }


}
