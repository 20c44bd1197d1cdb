/*
 * Lets the user switch the call reminder on or off for the logged-in user's active device, and
 * shows a swipeable hint row when the phone restricts call access. onCreate inflates the layout,
 * then initViews builds the swipe menu, then loadDevice picks the active device, attaches the hint
 * adapter and wires the slip button; loadDevice relies on the views found by initViews, so that
 * order is needed. onResume and the setCallReminder success callback apply the same visibility
 * rule to the hint row. callEnabled keeps the state seen at load time, so leaving after switching
 * the reminder on brings up the auto-start prompt.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.location.OpenGpsAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * @desc：来电提醒设置
 */

public class DeviceCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Active device set in loadDevice; every later read or write of the reminder and every
     * connection check uses its id.
     */
    private Device device;

    private SlipButton slipButton;
    SwipeMenuListView menuListView;
    /**
     * Reminder state read once in loadDevice and never updated after toggles, so shouldShowPrompt
     * compares the starting state with the button's current state.
     */
    private boolean callEnabled = false;
    /**
     * Set once the user taps the ignore item; from then on both visibility paths force the hint
     * row to GONE for the life of this activity.
     */
    private boolean menuItemClicked = false;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.Me_calrovia_band_setting_call_title_call_notificaiton));
        setHeader_RightText(getString(R.string.Me_calrovia_band_setting_text_help));
        // The right header text opens the help page in WebViewActivity, using
        // AppConstants.helpUrlFormat filled with the app's URL parameters, and reports a click
        // event.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext,getString(R.string.Me_calrovia_band_setting_call_help),
                        String.format(AppConstants.helpUrlFormat,
                                AppConstants.getUrlParam(ApplicationHolder.getApplication()))));
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext,true,true,"call_function_help_click",null,null,null,null);
            }
        });
        // Back in the header goes through onClick so it can show the auto-start prompt the same
        // way the hardware back key does.
        setHeader_LeftClickListener(this);
    }

    public static Intent createIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceCallActivity.class);
        // The device id travels under the "DEVICE_ID" key.
        intent.putExtra("DEVICE_ID", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only finds views after
        // inflation.
        setCenterView(R.layout.activity_device_call);
        initViews();
        loadDevice();
    }

    private void initViews(){
        slipButton = ((SlipButton) findViewById(R.id.deviceSliip));
        menuListView = (SwipeMenuListView)findViewById(R.id.swipeMenuListView);
        // Each row gets one swipe item: an ignore button 75dp wide with a dark gray 13-size title
        // and its position field set to 10dp.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(
                        getApplicationContext());
                item.setBackground(R.drawable.shape_menu_btn);

                item.setDuration(ScreenUtils.dpToPx(mContext,75));

                item.setTitle(getString(R.string.device_ignore));
                item.setTitleColor(Color.parseColor("#414141"));
                item.setTitleSize(13);
                item.position=DisplayUtils.dpToPx(mContext,10.0F);
                menu.addMenuItem(item);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);
        // listen for item click events
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Tapping ignore hides the whole list as well as dismissing the row, and the flag
                // keeps it hidden when visibility is recomputed later.
                menuListView.setVisibility(View.GONE);
                menuListView.dismissItem(position);
                menuItemClicked = true;

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The hint row is visible only when the reminder is on and SystemUtil.isCallRestricted is
        // true; every other combination hides it. Recomputing on each resume picks up changes made
        // in the system call settings opened from the row.
        if(DeviceManager.getInstance().isCallReminderEnabled(device.getId())){
            if(SystemUtil.isCallRestricted(mContext)){
                menuListView.setVisibility(View.VISIBLE);
            }else{
                menuListView.setVisibility(View.GONE);
            }
        }else{
            menuListView.setVisibility(View.GONE);
        }
        // Runs after the block above, so once the row was swiped it stays hidden here
        // regardless of the feature or restriction state.
        if(menuItemClicked){
            menuListView.setVisibility(View.GONE);
        }

    }

    /**
     * Reached from the hint row's click listener set in loadDevice.
     */
    private void openCallSettings(){
        SystemUtil.openCallSettings(mContext);
    }

    private void loadDevice() {
        device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // With no active device the user gets a toast and the screen finishes, and none of the
        // adapter or button setup runs.
        if (device == null) {
            ToastUtils.showToast(mContext,getString(R.string.device_toast_no_find_device));
            finish();
        } else {
            // The hint row shows the no-phone-permission message, and clicking it opens the system
            // call settings.
            final OpenGpsAdapter adapter = new OpenGpsAdapter(this,getString(R.string.device_toast_no_phone_capsoff));
            adapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCallSettings();
                }
            });
            menuListView.setAdapter(adapter);

            // The button and callEnabled both start from the stored reminder state.
            boolean feature = DeviceManager.getInstance().isCallReminderEnabled(device.getId());
            slipButton.setCheck(feature);
            callEnabled = feature;
            slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checked) {
                    //判断系统是否开启蓝牙
                    final DeviceManager deviceManager = DeviceManager.getInstance();
                    SystemUtil.isCallRestricted(mContext);
                    // If isDeviceSupportBle is false, the Bluetooth hint toast appears and the
                    // method returns before any write.
                    if (!deviceManager.isDeviceSupportBle()) {
                        ToastUtils.showToast(mContext,mContext.getString(R.string.device_ble_not_open_hint));
                        return;
                    }
                    // 判断设备是否连接
                    if (deviceManager.getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                    } else {
                        // Only CONNECTED_SUCCESS goes on to the write; any other state shows the
                        // not-connected toast and returns.
                        ToastUtils.showToast(getResources().getString(R.string.me_setting_bluetooth_not_connect));
                        return;
                    }
                    // The loading indicator is dismissed in both callbacks.
                    LoadingManager.getInstance().show(mContext);
                    DeviceManager.getInstance().setCallReminder(device.getId(), checked, new OperationCallback() {
                        @Override
                        public void onSuccess() {
                            LoadingManager.getInstance().dismiss();
                            // The button is set from the stored state, not from the checked
                            // argument, so it shows what the device manager recorded after the
                            // write.
                            boolean isFeatureOpen = DeviceManager.getInstance().isCallReminderEnabled(device.getId());
                            slipButton.setCheck(isFeatureOpen);
                            if (isFeatureOpen){
                                if(SystemUtil.isCallRestricted(mContext)){
                                    menuListView.setVisibility(View.VISIBLE);
                                }else{
                                    menuListView.setVisibility(View.GONE);
                                }
                            }else{
                                menuListView.setVisibility(View.GONE);
                            }
                            // As in onResume, a swiped row is kept hidden here.
                            if(menuItemClicked){
                                menuListView.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(mContext,mContext.getString(R.string.me_setting_device_success));

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LoadingManager.getInstance().dismiss();
                            // On failure the button is reset to the stored state, which undoes the
                            // user's flip.
                            boolean isFeatureOpen = DeviceManager.getInstance().isCallReminderEnabled(device.getId());
                            slipButton.setCheck(isFeatureOpen);
                            ToastUtils.showToast(getResources().getString(R.string.me_setting_set_failed));

                        }
                    });

                }
            });
            // Runs only when a device was found.
            AutoStartHelper.detectAutoStartIfNeeded();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header's left view (layout_left) is handled.
        switch (v.getId()) {
            case R.id.layout_left:
                if (shouldShowPrompt()) {
                    showAutoStartPrompt();
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the prompt is due, it is shown and false is returned so super.onKeyDown does not
        // run; otherwise the key falls through to the default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(shouldShowPrompt()){
                showAutoStartPrompt();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void showAutoStartPrompt(){
        // The first button opens the auto-start settings through AutoStartHelper and then
        // finishes; the second button only finishes.
        LoadingManager.getInstance().showDialog(mContext,getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                getString(R.string.common_ok),new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        AutoStartHelper.startAutoStartActivity(DeviceCallActivity.this);
                        finish();
                    }
                },getString(R.string.common_ok),new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },false);

    }
    private boolean shouldShowPrompt(){
        // True only when the page opened with the reminder off and the button is now checked.
        // Example: callEnabled false and the user switched it on gives true; any page opened with
        // callEnabled true gives false.
        return !callEnabled&&slipButton.isChecked();
    }
}
