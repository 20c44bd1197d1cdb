/*
 * Shows the SN entry screen with an OK action in the header; initViews and initData are empty, and
 * the switch in onClick has only a default branch, so a tap on OK does nothing.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * @Description: 设备SN码输入界面
 */
public class DeviceInputSnActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.device_enter_sn));
        setHeader_RightText(getString(R.string.common_ok));
        // tv_right is the header's right text view, so taps on OK reach onClick.
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_input_sn);
        initViews();
        initData();
    }

    private void initViews() {
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
