/*
 * Parses the latest-version reply by taking its versionInfo object and mapping it to AppUpdateInfo
 * with Gson; when versionInfo is absent, appUpdateInfo stays null.
 */
package gz.calrovia.weidong.logic.updateapp.protocol;

import com.google.gson.Gson;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;

import org.json.JSONObject;

public class GetAppLatestInfoResponse extends BaseBusinessLogicResponse {
    public AppUpdateInfo appUpdateInfo;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        JSONObject jsonObj = JsonFieldReader.getJSONObject(jsonObject, "versionInfo");
        if (jsonObj != null) {
            // Gson fills fields by matching JSON key names, so url and appType are set here too,
            // which the JSONObject constructor skips.
            appUpdateInfo = new Gson().fromJson(jsonObj.toString(), AppUpdateInfo.class);
        }
    }
}
