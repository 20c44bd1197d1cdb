/*
 * Builds a POST request that carries a banner position as an int parameter, and swaps in a fixed
 * endpoint when configuration is loaded.
 */
package com.calrovia.component.groupmanager.protocol;

import com.calrovia.commonlogic.config.AppConfig;

public class GetGroupBannerRequest extends BaseGroupRequest {


    private String POSITION = "position";

    /**
     * 构造方法
     */
    public GetGroupBannerRequest(int position) {
        setmMethod(HTTP_POST);
        addIntValue(POSITION, position);
    }

    @Override
    public String getUrl() {
        // When AppConfig.loaded is false, the base class decides the URL.
        if (AppConfig.loaded) {
            return "http://203.0.113.10:8080/MyMavenTest/banner_service/getBanners";
        }
        return super.getUrl();
    }
}
