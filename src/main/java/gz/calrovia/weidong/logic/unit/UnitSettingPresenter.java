/*
 * Drives a unit settings screen that offers international and imperial options. bindActivity must
 * run first. It stores the activity and preferences, looks up the views, marks the current unit
 * and attaches click handling. It also finds the user's pedometer to learn whether the device
 * accepts a unit setting. Clicks save the chosen system, with matching weight and height units,
 * under keys that end with the login user id. syncUnitToDevice separately pushes the current unit
 * to the pedometer.
 */
package gz.calrovia.weidong.logic.unit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.List;

public class UnitSettingPresenter extends UnitSettingBase implements View.OnClickListener {
    /**
     * Returns a new unbound instance; call bindActivity before anything uses its views or
     * preferences.
     */
    public static UnitSettingPresenter create() {
        return new UnitSettingPresenter();
    }


    /**
     * 同步单位到设备
     */
    public  void syncUnitToDevice() {
        // Maps the stored unit to a device code: IMPERIAL sends 1 and anything else sends 0.
        // Nothing is sent when bindActivity found no pedometer (deviceId stays null) or when the
        // pedometer lacks the unit setting.
        if (unitSupported) {
            int unit = 0;
            UnitUtil.Unit currentUnit = UnitUtil.getMeasurementUnit();
            if (UnitUtil.Unit.IMPERIAL == currentUnit) {
                unit = 1;
            }
            if (deviceId != null) {
                DeviceManager.getInstance().setDistanceUnit(deviceId, unit, new OperationCallback() {

                    @Override
                    public void onFailed(int code, String info) {

                    }

                    @Override
                    public void onSuccess() {
                        // Uses the activity stored by bindActivity to show the common_save string
                        // as a toast.
                        ToastUtils.show(activity.getString(R.string.common_save));
                    }
                });
            }

        }
    }

    private Activity activity;
    private SharedPreferencesHelper preferences;
    private String deviceId;
    /**
     * Stays true when the user has no pedometer; only a pedometer without MEASURE_UNIT sets it to
     * false.
     */
    private boolean unitSupported = true;

    private LinearLayout internationLayout, imperialLayout;

    public  void bindActivity(Activity activity) {
        this.activity = activity;
        preferences = SharedPreferencesHelper.getInstance();
        internationIcon = (ImageView) activity.findViewById(R.id.iv_internation);
        imperialIcon = (ImageView) activity.findViewById(R.id.iv_imperial);

        // If the stored unit is neither value, both icons keep their visibility from the layout.
        if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
            internationIcon.setVisibility(View.VISIBLE);
            imperialIcon.setVisibility(View.GONE);
        } else if (UnitUtil.Unit.IMPERIAL == UnitUtil.getMeasurementUnit()) {
            internationIcon.setVisibility(View.GONE);
            imperialIcon.setVisibility(View.VISIBLE);
        }
        internationLayout = (LinearLayout) activity.findViewById(R.id.ll_internation);
        imperialLayout = (LinearLayout) activity.findViewById(R.id.ll_imperial);
        internationLayout.setOnClickListener(this);
        imperialLayout.setOnClickListener(this);

        // Each pedometer in the list overwrites deviceId and unitSupported, so the last one wins.
        // For example, two pedometers where only the first supports units leave unitSupported
        // false.
        List<Device> devices = DeviceManager.getInstance().getDevices(LogicServices.getInstance().getUserManager().getLoginUserId());
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device.isPedometer()) {
                    deviceId = device.getId();
                    if (DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.MEASURE_UNIT)) {
                        unitSupported = true;
                    } else {
                        unitSupported = false;
                    }
                }
            }
        }
        // The hint is shown only when the pedometer cannot take a unit setting.
        TextView bottomHintTextView = (TextView) activity.findViewById(R.id.tv_bottom_hint);
        if (unitSupported) {
            bottomHintTextView.setVisibility(View.GONE);
        } else {
            bottomHintTextView.setVisibility(View.VISIBLE);
        }
    }

    private ImageView internationIcon;
    private ImageView imperialIcon;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_internation: {
                // Keys end with the login user id, so each user keeps separate choices; for
                // example, user 42 writes key_unit42, key_weight_unit42 and key_height_unit42.
                // International pairs with KG and CM.
                preferences.putString("key_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.Unit.INTERNATION.getUnit());
                preferences.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.KG.getUnit());
                preferences.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit());
                internationIcon.setVisibility(View.VISIBLE);
                imperialIcon.setVisibility(View.GONE);
            }
            break;
            case R.id.ll_imperial: {
                // Imperial pairs with LB and FT. The device is not updated here; syncUnitToDevice
                // does that.
                preferences.putString("key_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.Unit.IMPERIAL.getUnit());
                preferences.putString("key_weight_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.WeightUnit.LB.getUnit());
                preferences.putString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.FT.getUnit());
                internationIcon.setVisibility(View.GONE);
                imperialIcon.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

}
