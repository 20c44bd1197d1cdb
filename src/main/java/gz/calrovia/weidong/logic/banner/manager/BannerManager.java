/*
 * Fetches the weight banner from the server and keeps its raw JSON in preferences for later reuse.
 * getWeightBanner sends the request, and the base manager routes the reply to
 * processSuccessResponse. That method notifies a BannerCallback and then stores the response data.
 * getCacheBanner rebuilds a BannerInfo from that stored string.
 */
package gz.calrovia.weidong.logic.banner.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;
import gz.calrovia.weidong.logic.banner.protocol.GetWeightBannerRequest;
import gz.calrovia.weidong.logic.banner.protocol.GetWeightBannerResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>广告页index</p>
 */
public class BannerManager extends BaseAppLogicManager {

    /**
     * 获取体重广告页信息
     *
     * @param callback
     */
    public void getWeightBanner(BannerCallback callback) {
        // The banner is not returned here; it comes back later through processSuccessResponse.
        sendRequest(new GetWeightBannerRequest(), callback);
    }


    /**
     * Returns null when nothing is cached or the cached text is not a JSON object, so callers must
     * handle both.
     */
    public BannerInfo getCacheBanner() {
        String bannerCache = PreferenceUtils.getBannerCache();
        if (!TextUtils.isEmpty(bannerCache)) {
            try {
                JSONObject jsonObject = new JSONObject(bannerCache);
                return new BannerInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate callback, String requestName, Intent intent) {
        super.processSuccessResponse(response, callback, requestName, intent);
        if (response.getmRequest() instanceof GetWeightBannerRequest) {
            GetWeightBannerResponse bannerResponse = (GetWeightBannerResponse) response;
            // The callback runs before the cache is written, so calling getCacheBanner inside it
            // still gives the previous banner.
            if (callback != null && callback instanceof BannerCallback) {
                ((BannerCallback) callback).onBannerLoaded(bannerResponse.getBannerInfo());
            }
            // A null data field is stored as the text "null", which fails to parse later and makes
            // getCacheBanner return null.
            PreferenceUtils.setBannerCache("" + bannerResponse.getData());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate callback, String requestName, Intent intent) {
        super.processFailResponse(response, callback, requestName, intent);
    }
}
