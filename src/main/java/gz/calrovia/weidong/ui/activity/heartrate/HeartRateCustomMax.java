/*
 * Lets the signed-in user turn a custom maximum heart rate and a custom heart-rate zone on or off,
 * and pick their values. loadSettings reads the stored per-user values from preferences, sets the
 * two switches and hides the rows of any setting that is off. Toggling a switch or picking a value
 * sends the change through the heart-rate manager. On success the result is written back to
 * preferences, and one second later the handler asks the manager to resync the heart-rate and
 * sport heart-rate analyses. On failure a toast shows the message, and a toggled switch is flipped
 * back.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.UpdateCustomHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.manager.UpdateCustomIntervalValueCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 自定义最大心率
 */
public class HeartRateCustomMax extends BaseActivity implements View.OnClickListener, SyncAnalysisCallback,
        UpdateCustomHeartRateCallback, UpdateCustomIntervalValueCallback{
    private RelativeLayout maxLayout;
    private RelativeLayout upperLayout;
    private RelativeLayout lowerLayout;
    private SlipButton     maxSwitch;
    private SlipButton     zoneSwitch;
    private TextView       maxText;
    private TextView       lowerText;
    private TextView       upperText;
    private TextView       maxReferenceText;
    private TextView       zoneReferenceText;

    /**
     * These values are sent by every update call. loadSettings fills them from preferences when a
     * stored value exists, and picker selections replace them.
     */
    private int upperLimit;
    private int lowerLimit;
    private int maxHeartRate;

    /**
     * saveSelection sets both flags to 0 before it sends. After a failed toggle, each takes 1 or 0
     * from its switch's state at that moment.
     */
    private int maxFlag  = 1; // 是否使用自定义最大心率
    private int zoneFlag = 1; // 是否使用自定义心率区间

    /**
     * onClick sets this before the picker opens, and the picker's listener reads it again so the
     * chosen value goes to the row that opened it.
     */
    private int selectedItem; //1 自定义最大心率；2 上限；3 下限

    /**
     * Any message, whatever its what value, triggers both analysis resyncs with this activity as
     * the callback. The update success paths post what 1 with a one-second delay. Each sync result
     * then dismisses the loading indicator.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 同步心率分析
            LogicServices.getInstance().getHeartRateManager().syncHeartRateAnalysis(true, HeartRateCustomMax.this);
            // 同步运动心率
            LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(true, HeartRateCustomMax.this);

            return false;
        }
    });

    @Override
    protected void initHeader() {
        // The right-side header click goes to onClick, whose switch has no case for it beyond the
        // default.
        setHeader_RightClickListener(this);
        setHeader_Title(getString(R.string.heart_rate_edit_title_modify_time_period));
        setHeaderBackground(R.color.target_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before loadSettings, because it writes to the switches and text
        // views.
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heartrate_custom_max);
        bindViews();
        loadSettings();
    }

    /**
     * A stored maximum below 40 marks the setting as off. For example, a stored 0 shows the
     * age-based value with the switch off and the row hidden. An empty stored string leaves the
     * switch as it is.
     */
    private void loadSettings(){
        String maxValue = PreferenceUtils.getCustomMaxHeartRate(CalroviaApplication.getLoginUserId(),
            HeartRateUtil.getAgeBasedMaxHeartRate());
        // Starting from the age-based value means an empty stored string still leaves a value to
        // show and send.
        maxHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
        if(!TextUtils.isEmpty(maxValue)){
            maxHeartRate = Integer.parseInt(maxValue);
            if (maxHeartRate < 40){
                maxHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
                maxSwitch.setCheck(false);

                setMaxVisible(false);
            }else{
                maxSwitch.setCheck(true);
            }
        }

        String maxTip = StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm), maxHeartRate);
        maxText.setText(maxTip);

        String lowerValue = PreferenceUtils.getCustomLowerLimit(CalroviaApplication.getLoginUserId(),
            HeartRateUtil.getMinValidHeartRate());
        // For the zone, a stored 0 in either limit means off: that limit falls back to its
        // default, the zone switch is cleared and both limit rows are hidden. An empty string
        // leaves the field at its previous value.
        if(!TextUtils.isEmpty(lowerValue)){
            lowerLimit = Integer.parseInt(lowerValue);
            if (lowerLimit == 0){
            	lowerLimit = HeartRateUtil.getMinValidHeartRate();
                zoneSwitch.setCheck(false);
                setZoneVisible(false);
            }else{
                zoneSwitch.setCheck(true);
            }
        }

        String lowerTip = StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm), lowerLimit);
        lowerText.setText(lowerTip);

        String upperValue = PreferenceUtils.getCustomUpperLimit(CalroviaApplication.getLoginUserId(),
            HeartRateUtil.getDefaultThreshold());
        // The upper check runs last, so when the two limits disagree it decides the switch state.
        // Lower 0 with upper 150 ends with the switch on while the rows stay hidden from the lower
        // check.
        if(!TextUtils.isEmpty(upperValue)){
            upperLimit = Integer.parseInt(upperValue);
            if (upperLimit == 0){
            	upperLimit = HeartRateUtil.getDefaultThreshold();
                zoneSwitch.setCheck(false);
                setZoneVisible(false);
            }else{
                zoneSwitch.setCheck(true);
            }
        }

        String upperTip = StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm), upperLimit);
        upperText.setText(upperTip);

    }

    /**
     * Each switch listener sends the new on/off state to the server right away, using the value
     * currently held in the fields.
     */
    private void bindViews(){
        maxSwitch = (SlipButton) findViewById(R.id.sbMaximum);
        zoneSwitch = (SlipButton) findViewById(R.id.sbZone);
        maxLayout = (RelativeLayout) findViewById(R.id.rlCustomMaxHeartRate);
        upperLayout = (RelativeLayout) findViewById(R.id.rlUpperLimit);
        lowerLayout = (RelativeLayout) findViewById(R.id.rlLowerLimit);
        maxText = (TextView) findViewById(R.id.tvCustomMaxHeartRate);
        upperText = (TextView) findViewById(R.id.tvUpperLimit);
        lowerText = (TextView) findViewById(R.id.tvLowerLimit);
        maxReferenceText = (TextView) findViewById(R.id.tvMaxReference);
        zoneReferenceText = (TextView) findViewById(R.id.tvZoonReference);
        maxLayout.setOnClickListener(this);
        upperLayout.setOnClickListener(this);
        lowerLayout.setOnClickListener(this);
        maxSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                // The server flag is the inverse of the switch: checked sends offFlag 0 and
                // unchecked sends 1.
                int offFlag = 0;
                if (checkState)
                    offFlag = 0;
                else
                    offFlag = 1;

                LoadingManager.getInstance().show(HeartRateCustomMax.this);
                // The current maxHeartRate is sent with the flag, so switching on restores
                // whatever value is shown.
                LogicServices.getInstance().getHeartRateManager().updateCustomHeartRate(maxHeartRate, offFlag, new UpdateCustomHeartRateCallback() {
                    @Override
                    public void onUpdateCustomHeartRateSuccess(int value, int offFlag) {

                        handler.sendEmptyMessageDelayed(1, 1000);

                        if (offFlag == 0){
                        	setMaxVisible(true);
                        }else{
                            setMaxVisible(false);
                        }

                        //同步至本地
                        if (value < 40 || offFlag == 1){
                        	value = 0;
                        }

                        PreferenceUtils.saveCustomMaxHeartRate(CalroviaApplication.getLoginUserId(),value);
                        LoadingManager.getInstance().dismissWithSuccess();
                    }

                    @Override
                    public void onUpdateCustomHeartRateFail(int code, String message) {
                        ToastUtils.showToast(HeartRateCustomMax.this, message);
                        LoadingManager.getInstance().dismiss();
                        // maxFlag takes the switch state left by the failed toggle, and then the
                        // switch is flipped back to its earlier state.
                        if (maxSwitch.isChecked())
                            maxFlag = 1;
                        else
                            maxFlag = 0;

                        maxSwitch.setCheck(maxSwitch.isChecked()? false : true);
                    }
                });

            }
        });
        zoneSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                int offFlag = 0;
                if (checkState)
                    offFlag = 0;
                else
                    offFlag = 1;

                LoadingManager.getInstance().show(HeartRateCustomMax.this);
                LogicServices.getInstance().getHeartRateManager().updateCustomIntervalValue(lowerLimit, upperLimit,
                        offFlag, new UpdateCustomIntervalValueCallback() {
					@Override
					public void onUpdateCustomIntervalValueSuccess(int max, int min, int offFlag) {
						handler.sendEmptyMessageDelayed(1, 1000);

						// Storing 0 for both limits when the zone is off makes loadSettings read
						// the zone as off next time.
						if (offFlag == 0){
							setZoneVisible(true);
							PreferenceUtils.saveCustomHeartRateZone(CalroviaApplication.getLoginUserId(),max,min);
						}else{
							setZoneVisible(false);
							PreferenceUtils.saveCustomHeartRateZone(CalroviaApplication.getLoginUserId(),0,0);
						}
						LoadingManager.getInstance().dismiss();
					}

					@Override
					public void onUpdateCustomIntervalValueFail(int code, String message) {
						ToastUtils.showToast(HeartRateCustomMax.this, message);
						LoadingManager.getInstance().dismiss();
						// zoneFlag takes the switch state left by the failed toggle, and then the
						// switch is flipped back.
						if (zoneSwitch.isChecked())
							zoneFlag = 1;
						else
							zoneFlag = 0;
						zoneSwitch.setCheck(zoneSwitch.isChecked()? false : true);
					}
				});
            }
        });
    }

    /**
     * Only the value row is hidden, with GONE, so the layout closes the gap; the switch itself
     * stays visible.
     */
    private void setMaxVisible(boolean visible){
        if(visible){
            maxLayout.setVisibility(View.VISIBLE);

        }else{
            maxLayout.setVisibility(View.GONE);
        }
    }

    private void setZoneVisible(boolean visible){

        // Both limit rows are shown or hidden together, matching the single zone switch.
        if (visible){
            upperLayout.setVisibility(View.VISIBLE);
            lowerLayout.setVisibility(View.VISIBLE);
        }else{
            upperLayout.setVisibility(View.GONE);
            lowerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	    case R.id.rlCustomMaxHeartRate:
            selectedItem = 1;
            showPicker(0, 0);
            break;

        // The picker ranges are 40–140 for the lower limit and 141–220 for the upper one, so a
        // lower limit picked here is always below an upper limit picked here.
        case R.id.rlLowerLimit:
            selectedItem = 3;
            showPicker(40, 140);
            break;
        case R.id.rlUpperLimit:
            selectedItem = 2;
            showPicker(141, 220);
            break;

        default:
            break;
        }
    }

    /**
     * 保存用户选择
     */
    private void saveSelection() {

    	LoadingManager.getInstance().show(this);
        // Any selectedItem other than 1 saves the zone, so editing either limit sends both current
        // limits together. The flag 0 sends the setting as on. The activity's own callbacks handle
        // the result and leave row visibility alone.
        if(selectedItem == 1) {
            maxFlag = 0;
            LogicServices.getInstance().getHeartRateManager().updateCustomHeartRate(maxHeartRate,maxFlag, this);
        }else {
            zoneFlag = 0;
            LogicServices.getInstance().getHeartRateManager().updateCustomIntervalValue(lowerLimit, upperLimit, zoneFlag, this);
        }
    }

    /**
     * 显示数值选择器
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    private void showPicker(int minValue, int maxValue) {

        // If selectedItem is unexpected, the dialog opens with "0" and an empty title.
        String value = "0";
        String title = "";

        switch(selectedItem) {
            case 1:
                value = maxHeartRate + "";
                title = getStringById(R.string.heart_rate_edit_max_hr);
                break;
            case 2:
                value = upperLimit + "";
                title = getStringById(R.string.heart_rate_edit_upper_hr);
                break;
            case 3:
                value = lowerLimit + "";
                title = getStringById(R.string.heart_rate_edit_lower_hr);
                break;

            default:
            	break;
        }

        ShowPickViewDialog dialog = ShowPickViewDialog.newInstanceWithExtras(
                9, minValue, maxValue, title);
        dialog.setInitialValue(value);

        dialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {

            @Override
            public void onValueSelected(String newValue) {
                // The picked string is parsed here and formatted with the bpm unit. Only a
                // non-empty formatted result updates the field and its label and triggers a save.
                String v = StringFormatter.format(getStringById(R.string.heart_rate_edit_unit_bpm), Integer.parseInt(newValue));

                if (!TextUtils.isEmpty(v)) {
                    int heart = Integer.parseInt(newValue);
                    switch(selectedItem){
                        case 1:
                            maxHeartRate = heart;
                            maxText.setText(v);
                            break;
                        case 2:
                            upperLimit = heart;
                            upperText.setText(v);
                            break;
                        case 3:
                            lowerLimit = heart;
                            lowerText.setText(v);
                            break;

                        default:
                            break;
                    }

                    // Every confirmed pick makes a server call right away; there is no separate
                    // confirm step.
                    saveSelection();

                }

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onUpdateCustomHeartRateSuccess(int value, int offFlag) {
        handler.sendEmptyMessageDelayed(1, 1000);

        if (value < 40 || offFlag == 1){
        	value = 0;
        }

        PreferenceUtils.saveCustomMaxHeartRate(CalroviaApplication.getLoginUserId(),value);
        LoadingManager.getInstance().dismissWithSuccess();
    }

    @Override
    public void onUpdateCustomHeartRateFail(int code, String message) {
        LoadingManager.getInstance().dismiss();
        ToastUtils.showToast(HeartRateCustomMax.this, message);
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int code, int state) {
        LoadingManager.getInstance().dismiss();

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int code, String message) {
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int code, int state) {
        LoadingManager.getInstance().dismiss();

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int code, String message) {
        LoadingManager.getInstance().dismiss();
    }

	@Override
	public void onUpdateCustomIntervalValueSuccess(int max, int min, int offFlag) {
		handler.sendEmptyMessageDelayed(1, 1000);

    	if (offFlag == 0){
    		PreferenceUtils.saveCustomHeartRateZone(CalroviaApplication.getLoginUserId(),max,min);
    	}else{
    		PreferenceUtils.saveCustomHeartRateZone(CalroviaApplication.getLoginUserId(),0,0);
    	}
    	LoadingManager.getInstance().dismiss();
	}

	@Override
	public void onUpdateCustomIntervalValueFail(int code,
			String message) {
		// The picked limit stays in its field and label after a failed save, so the screen can
		// differ from what was stored.
		ToastUtils.showToast(HeartRateCustomMax.this, message);
        LoadingManager.getInstance().dismiss();
	}
}
