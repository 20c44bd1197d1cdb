package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Screen for device measurement: the shown code only sets a fixed English header title, sets the
 * header color and shows its layout.
 */
public class BloodPressureDeviceMeasurementActivity extends BaseActivity {

    @Override
    protected void initHeader() {
        setHeader_Title("Device Measurement");
        setHeaderBackground(R.color.wheel_press);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_pressure_device_measurement);
    }
}
