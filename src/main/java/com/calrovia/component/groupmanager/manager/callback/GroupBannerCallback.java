/*
 * Declares a listener that receives the banner list loaded for a group, or an error message and
 * code on failure.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupBanner;

import java.util.List;

public interface GroupBannerCallback extends Delegate {
    /**
     * 加载群内容部横幅广告
     */
    void onBannersLoaded(List<GroupBanner> bannerInfoList);

    void onError(String errorMsg, int code);
}
