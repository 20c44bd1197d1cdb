/*
 * Edits the heart-rate alert settings of the logged-in user's active device: an on/off switch and
 * an upper heart-rate limit chosen on a section bar. loadData reads the stored LSEHRRemindCfg and
 * computes zone boundaries from the user's maximum heart rate, and these boundaries feed the bar
 * sections, the threshold labels and describeState. Dragging the bar updates remindCfg and the
 * labels locally. Releasing it, like flipping the switch, calls saveRemindCfg, which writes the
 * config to the device and then re-reads and redraws it on success. remindCfg and thresholds stay
 * null when no device, config or login user is found, which makes saving a no-op and makes
 * describeState return null.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.DeviceSectionBar;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 手环心率提醒设置页面
 */
public class DeviceHeartRateAlertActivity extends BaseActivity implements
        View.OnClickListener, DeviceSectionBar.OnRateChangeListener {

    private DeviceSectionBar alertSectionBar;
    private SlipButton alertSwitch;
    private View alertContentLayout;
    private TextView alertTipText;
    private TextView alertMaxText;

    private TextView threshold1Text;
    private TextView threshold2Text;
    private TextView threshold3Text;
    private TextView threshold4Text;
    private TextView threshold5Text;
    private TextView maxStateText;

    private LSEHRRemindCfg remindCfg;
    /**
     * Zone boundaries from HeartRateAnalyser; describeState uses them only when exactly five
     * values are present.
     */
    private int[] thresholds;

    private Device device;
    /**
     * Static, so the three section colours are read on the first creation and reused by later
     * instances of this activity.
     */
    private static int[] sectionColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_heart_rate_alert);
        initViews();
        // initViews must run first, because loadData and refreshView write into the views it looks
        // up.
        loadData();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_heart_rate_alert));
        setHeader_LeftClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        alertContentLayout = findViewById(R.id.heart_rate_alert_content_layout);
        alertTipText = (TextView) findViewById(R.id.tv_heart_rate_alert_tip);
        alertSwitch = (SlipButton) findViewById(R.id.slip_button_alert_enable);
        alertSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean state) {
                // Until a config has been loaded, flipping the switch saves nothing; once a config
                // is loaded, the new state is sent at once.
                if (remindCfg != null) {
                    remindCfg.setOpen(state);
                    saveRemindCfg(true, true);
                }
            }
        });
        alertMaxText = (TextView) findViewById(R.id.tv_heart_rate_alert);

        Bitmap sliderBitmap = BitmapFactory
                .decodeResource(getResources(), R.mipmap.img_select_button);
        alertSectionBar = (DeviceSectionBar) findViewById(R.id.seek_alert_max);
        if (sectionColors == null) {
            sectionColors = new int[]{
                    getResources().getColor(R.color.heart_rate_section1),
                    getResources().getColor(R.color.heart_rate_section2),
                    getResources().getColor(R.color.heart_rate_section3)};
        }
        alertSectionBar.setColors(sectionColors);
        alertSectionBar.setSliderBitmap(sliderBitmap);
        alertSectionBar.setOnRateChangeListener(this);

        threshold1Text = (TextView) findViewById(R.id.alert_max_threshold1_text_17);
        threshold2Text = (TextView) findViewById(R.id.alert_max_threshold2_text_17);
        threshold3Text = (TextView) findViewById(R.id.alert_max_threshold3_text_17);
        threshold4Text = (TextView) findViewById(R.id.alert_max_threshold4_text_17);
        threshold5Text = (TextView) findViewById(R.id.alert_max_threshold5_text_17);

        maxStateText = (TextView) findViewById(R.id.tv_max_state);
    }

    /**
     * 获取心率提醒配置信息
     */
    private void loadData() {
        // Each step needs the previous one: with no active device, no stored config or no login
        // user, the screen gets no data and thresholds stays null.
        device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if (device != null) {
            remindCfg = DeviceManager.getInstance().getHeartRateRemind(device.getId());

            if (remindCfg != null && CalroviaApplication.getLoginUser() != null) {
                new HeartRateAnalyser();
                // Zone boundaries come from the user's maximum heart rate; a null result leaves
                // the bar sections and threshold labels unset.
                int maxHeartRate = HeartRateUtil.getMaxHeartRate();
                int[] zoneChunks = HeartRateAnalyser.getZoneBoundaries(maxHeartRate);
                if (zoneChunks != null) {
                    thresholds = zoneChunks;
                    // refreshView runs after thresholds is set, so describeState can label the
                    // stored maximum.
                    refreshView(true);
                    // Labels two to five show boundaries 0 to 3; the first threshold label is not
                    // filled here.
                    threshold2Text.setText(String.valueOf(zoneChunks[0]));
                    threshold3Text.setText(String.valueOf(zoneChunks[1]));
                    threshold4Text.setText(String.valueOf(zoneChunks[2]));
                    threshold5Text.setText(String.valueOf(zoneChunks[3]));
                    alertSectionBar.setSectionData(zoneChunks);
                }
            }
        }
    }

    /**
     * 刷新页面数据
     */
    private void refreshView(boolean animation) {
        if (remindCfg != null) {
            // The switch mirrors isOpen. The limit text, bar position and state label are updated
            // only while the alert is on; otherwise only the tip text is shown.
            alertSwitch.setCheck(remindCfg.isOpen());
            if (remindCfg.isOpen()) {
                alertContentLayout.setVisibility(View.VISIBLE);
                alertTipText.setVisibility(View.GONE);
                int heartRateMax = remindCfg.getHeartRateMax();
                alertMaxText.setText(String.valueOf(heartRateMax));
                alertSectionBar.setRate(heartRateMax, animation);

                maxStateText.setText(describeState(heartRateMax));
            } else {
                alertContentLayout.setVisibility(View.GONE);
                alertTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 保存心率提醒配置
     */
    public void saveRemindCfg(final boolean showLoading, final boolean animation) {
        if (device != null && remindCfg != null) {
            int heartRateMin = remindCfg.getHeartRateMin();
            int heartRateMax = remindCfg.getHeartRateMax();

            // A zero in either limit counts as unset, and the maximum is replaced with the fourth
            // zone boundary: for boundaries {100, 120, 140, 160, 180} it becomes 160. With no
            // login user or no boundaries the save is abandoned before anything is sent.
            if (heartRateMin == 0 || heartRateMax == 0) {
                // 如果最小值和最大值配置错误
                if (CalroviaApplication.getLoginUser() == null) {
                    return;
                }

                new HeartRateAnalyser();
                int maxHeartRate = HeartRateUtil.getMaxHeartRate();
                int[] zoneChunks = HeartRateAnalyser.getZoneBoundaries(maxHeartRate);
                if (zoneChunks == null) {
                    return;
                }

                remindCfg.setHeartRateMin(30);
                remindCfg.setHeartRateMax(zoneChunks[3]);
            }

            // The lower limit is always sent as 30, whatever value the config held.
            remindCfg.setHeartRateMin(30);
            // The loading indicator is shown for every save, and both callbacks dismiss it.
            LoadingManager.getInstance().showLoading(this);

            DeviceManager.getInstance().setHeartRateRemind(device.getId(),
                    remindCfg, new OperationCallback() {

                        @Override
                        public void onSuccess() {
                            LoadingManager.getInstance().dismissLoading();
                            if (device != null) {
                                // On success the config is read back from DeviceManager instead of
                                // reusing the in-memory copy, then redrawn with the caller's
                                // animation flag.
                                remindCfg = DeviceManager.getInstance().getHeartRateRemind(device.getId());
                                refreshView(animation);
                            }
                        }

                        @Override
                        public void onFailed(int errorcode, String message) {
                            LoadingManager.getInstance().dismissLoading();
                            ToastUtils.showError(DeviceHeartRateAlertActivity.this.mContext, message);
                        }
                    });
        }
    }

    /**
     * 重新发送心率提醒配置
     */
    public void refreshRemind() {
        // Saves without animation; onRateEnd calls it when the user releases the section bar.
        saveRemindCfg(false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    private void onSectionValueChanged(DeviceSectionBar view, float value) {
        // The bar's float value is truncated, so 142.8 becomes 142.
        int integer = (int) value;
        // Only the alert-max bar writes into the config and the state label; the number label is
        // updated for any bar that reports.
        if (view.getId() == R.id.seek_alert_max) {
            if (remindCfg != null) {
                remindCfg.setHeartRateMax(integer);
            }
            maxStateText.setText(describeState(integer));
        }
        alertMaxText.setText(String.valueOf(integer));
    }

    private String describeState(int heartRateMax) {
        String stateLabel = null;
        // Bands are half-open [t0,t1), [t1,t2), [t2,t3) and closed [t3,t4]. A value below t0 or
        // above t4, or missing thresholds, gives null. With thresholds {100,120,140,160,180}, 150
        // falls in the third band and 180 in the fourth.
        if (thresholds != null && thresholds.length == 5) {
            if (heartRateMax >= thresholds[0] && heartRateMax < thresholds[1]) {
                stateLabel = getStringById(R.string.exetimewp_desc);
            } else if (heartRateMax >= thresholds[1] && heartRateMax < thresholds[2]) {
                stateLabel = getStringById(R.string.exetimelf_desc);
            } else if (heartRateMax >= thresholds[2] && heartRateMax < thresholds[3]) {
                stateLabel = getStringById(R.string.exetimecpm_desc);
            } else if (heartRateMax >= thresholds[3] && heartRateMax <= thresholds[4]) {
                stateLabel = getStringById(R.string.exetimesup_desc);
            }
        }
        return stateLabel;
    }

    @Override
    public void onRateStart(DeviceSectionBar view, float progress) {
        // Start and drag events only update the screen; nothing is sent until onRateEnd.
        onSectionValueChanged(view, progress);
    }

    @Override
    public void onRateChanged(DeviceSectionBar view, float currentProgress) {
        onSectionValueChanged(view, currentProgress);
    }

    @Override
    public void onRateEnd(DeviceSectionBar view, float finalProgress) {
        onSectionValueChanged(view, finalProgress);
        // Releasing the bar sends the limit just set, through saveRemindCfg.
        refreshRemind();
    }
}
