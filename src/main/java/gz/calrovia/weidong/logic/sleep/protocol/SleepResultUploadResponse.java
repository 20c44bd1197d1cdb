/*
 * Reply handler for an analysis-result upload; it ignores the body and only logs that parsing was
 * reached.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SleepResultUploadResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        Log.i("tag: ","SleepResultUploadResponse请求成功");
    }


}
