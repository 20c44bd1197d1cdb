/*
 * Shows the unit settings layout and hands it to UnitSettingPresenter. When the screen is
 * destroyed, the presenter pushes the chosen units to the device.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.unit.UnitSettingPresenter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class UnitChangeActivity extends BaseActivity {

    private UnitSettingPresenter unitManager;

    @Override
    protected void initHeader() {

        setHeader_Title(getString(R.string.me_unit));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_unit_change);
        unitManager = UnitSettingPresenter.create();
        // The presenter is bound after setCenterView, so the layout is in place when it attaches
        // to this activity.
        unitManager.bindActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Units are synced on destroy, so every change made while the screen was open is sent in
        // one call when it closes.
        unitManager.syncUnitToDevice();
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, UnitChangeActivity.class);
    }

}
