/*
 * Shows the Wi-Fi setup help page inside BaseActivity's header frame, with a back arrow and a
 * title. Its setup methods and click handler hold no logic, so the page shows only what the
 * activity_device_wifi_help layout contains.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class DeviceWifiHelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_help);
        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.device_wifi_help);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
