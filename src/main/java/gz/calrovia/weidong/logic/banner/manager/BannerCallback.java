/*
 * Contract through which BannerManager hands a loaded weight banner to its caller.
 */
package gz.calrovia.weidong.logic.banner.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;

public interface BannerCallback extends Delegate {

    void onBannerLoaded(BannerInfo banner);

}
