/*
 * Saves the whole reply JSON as a string under the preference key "AppConfigProperties", then
 * builds the AppConfigProperties object from the same JSON. Because the raw copy is written first,
 * it is stored even if parseFromJson then throws.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;

import org.json.JSONObject;

public class WechatPropertiesResponse extends BaseBusinessLogicResponse {
    public AppConfigProperties wechatProperties;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        PrefsUtils.putString(CalroviaApplication.getInstance(), "AppConfigProperties", json.toString());
        wechatProperties = AppConfigProperties.parseFromJson(json);
    }
}
