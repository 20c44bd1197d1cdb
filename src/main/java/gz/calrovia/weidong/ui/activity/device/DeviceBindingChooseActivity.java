/*
 * Lets the user pick how to pair a device: by serial number, by QR scan, from the pairing history
 * or by searching nearby. The serial and scan choices report a click event and start their screens
 * without expecting a result. History and search start with request code 2, and a RESULT_OK from
 * either one closes this chooser through onActivityResult.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;

public class DeviceBindingChooseActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.Me_set_up_device_title_choosing_pairing_type));
    }

    /**
     * Factory that other screens use to open the chooser; it adds no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceBindingChooseActivity.class);
    }

    private LinearLayout snLayout;
    private LinearLayout scanLayout;
    private LinearLayout historyLayout;
    private LinearLayout searchLayout;

    /**
     * Kept so the click handler can pass this activity as a Context to event reporting and to the
     * intent factories.
     */
    private Context context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCenterView(R.layout.activity_device_choose);
        context = this;
        initViews();
    }

    private void initViews() {
        snLayout = (LinearLayout) findViewById(R.id.ll_sn);
        scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);

        snLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_sn) {//序列号绑定
            // Reports the click under its own event name before opening the serial-number screen.
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "entersncode_click", null, null, null, null);
            startActivity(DeviceSNBindingActivity.createIntent(context));
        } else if (view.getId() == R.id.ll_scan) { //扫描绑定
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "scanqrcode_click", null, null, null, null);
            startActivity(DeviceScanActivity.newIntent(context));
        } else if (view.getId() == R.id.ll_history) { //历史记录
            Intent intent = new Intent(this, DeviceHistroyActivity.class);
            startActivityForResult(intent, 2);
        } else if (view.getId() == R.id.ll_search) { //搜索
            // The search is limited to the three device types listed here.
            Intent intent = DeviceConnectSearchActivity.createIntent(this, new LSESearchDeviceType[]{LSESearchDeviceType.MamboMid, LSESearchDeviceType.InterConnection, LSESearchDeviceType.Mambo3});
            startActivityForResult(intent, 2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the chooser open so another method can be
        // tried.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (resultCode == RESULT_OK) {
                        finish();
                    }
                    break;
            }
        }
    }
}
