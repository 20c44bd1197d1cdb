package gz.calrovia.weidong.logic.banner.module;

import org.json.JSONObject;

/**
 * A banner the server shows on the weight page: the picture and the page it opens.
 */
public class BannerInfo {

    private String imageUrl;
    private String targetUrl;

    public BannerInfo(JSONObject json) {
        // A missing key gives null rather than an empty string, so both getters may return null.
        // Non-string values come back as their string form.
        imageUrl = json.optString("imageUrl", null);
        targetUrl = json.optString("targetUrl", null);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
