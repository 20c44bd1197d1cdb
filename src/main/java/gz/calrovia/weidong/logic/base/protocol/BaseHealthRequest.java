package gz.calrovia.weidong.logic.base.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.util.StringFormatter;

/**
 * <p>健康后台请求
 */
public class BaseHealthRequest extends BaseBusinessLogicRequest {

    private static final String sBaseHttpsUrl = "http://health-%s.service.example";


    /**
     * An empty or missing mode falls back to the release host; otherwise the mode is substituted into the
     * pattern and the result is passed to formatOrDefault with the release host as the fallback.
     */
    @Override
    public String getUrlDomain() {
        String idcMode = AppConfig.getMode();
        if (idcMode == null || idcMode.isEmpty()) {
            return "http://health-release.service.example";
        } else {
            return StringFormatter.formatOrDefault(String.format(sBaseHttpsUrl, idcMode), "http://health-release.service.example");
        }
    }


}
