/*
 * Builds the POST request for the latest app version, sending the app type from AppConfig, a fixed
 * systemType of 1 and the channel stored in preferences.
 */
package gz.calrovia.weidong.logic.updateapp.protocol;

import com.calrovia.commonlogic.config.AppConfig;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class GetAppLatestInfoRequest extends BaseAppRequest {

    public GetAppLatestInfoRequest() {
        setmMethod(HTTP_POST);
        addValue("appType", AppConfig.getAppType());
        addValue("systemType", 1);
        addValue("channel",PreferenceUtils.getChannel());
    }
}
