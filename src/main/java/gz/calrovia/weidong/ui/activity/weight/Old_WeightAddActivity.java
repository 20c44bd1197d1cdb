/*
 * Older weight-entry screen that sets a blue header with a back icon and title, shows the
 * weight-add layout, reads the cached banner and asks the banner manager for the weight banner
 * with itself as callback.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.banner.manager.BannerCallback;
import gz.calrovia.weidong.logic.banner.module.BannerInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class Old_WeightAddActivity extends BaseActivity implements BannerCallback {

    /***
     * 广宣位显示
     */
    private BannerInfo bannerInfo;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.blue_title);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_add);
        setHeader_Title_Color(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_add);
        //添加体重获取banner
        bannerInfo = LogicServices.getInstance().getBannerManager()
                .getCacheBanner();
        // The result arrives through onBannerLoaded, since this activity is passed as the
        // BannerCallback.
        LogicServices.getInstance().getBannerManager().getWeightBanner(this);
    }

    @Override
    public void onBannerLoaded(BannerInfo bannerInfo) {

    }
}
