/*
 * Response for the weight banner request that keeps the data object both as raw JSON text and as a
 * parsed BannerInfo; BannerManager caches the text.
 */
package gz.calrovia.weidong.logic.banner.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;

import org.json.JSONObject;

/**
 * <p>广告页信息response</p>
 */
public class GetWeightBannerResponse extends BaseBusinessLogicResponse {

    private String data;

    private BannerInfo bannerInfo;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null data object leaves both fields null instead of throwing.
        if (jsonObject != null) {
            data = jsonObject.toString();
            bannerInfo = new BannerInfo(jsonObject);
        }
    }
}
