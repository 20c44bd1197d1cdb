/*
 * Runs the screen that turns the active device's all-message reminder on or off and keeps a
 * swipeable battery-optimization hint list in step with it. setupDevice loads the logged-in user's
 * active device and sets the switch on only when the system notification-listener access and the
 * device's all-message reminder flag are both on. Switching on without listener access reverts the
 * switch and sends the user to the listener settings; awaitingSettingsReturn then lets onResume
 * finish the enabling once access is granted. Every write goes through setNotificationEnabled,
 * which needs BLE support and a connected device. Leaving after turning the switch on offers the
 * auto-start settings first.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.location.OpenGpsAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LoadingManager;

public class DeviceNotificationActivity extends BaseActivity implements View.OnClickListener {

    private SlipButton notificationSwitch;
    private SwipeMenuListView notificationListView;
    /**
     * True only when the switch was on as setupDevice first set it; nothing resets it, so
     * needsExitConfirm compares the current switch against the state at entry.
     */
    private boolean notificationOn = false;
    private Device device;
    /**
     * Set once the user taps the swipe menu item; from then on onResume and successful writes keep
     * the hint list hidden for the rest of this activity instance.
     */
    boolean menuItemClicked = false;
    boolean unusedFlag = false;

    @Override
    protected void initHeader() {
        // The right header action opens the help page in a web view, its URL made by formatting
        // DEVICE_NOTIFICATION_HELP_URL with the application's help-url parameter, and reports the
        // click as an event.
        setHeader_Title(getString(R.string.Me_calrovia_band_setting_text_tittle_text_notification));
        setHeader_RightText(getString(R.string.Me_calrovia_band_setting_text_help));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.Me_calrovia_band_setting_text_help),
                        String.format(AppConstants.DEVICE_NOTIFICATION_HELP_URL, AppConstants.getHelpUrlParam(ApplicationHolder.getApplication()))));

                // 事件上报 关于消息功能帮助点击
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "message_function_help_click", null, null, null, null);
            }
        });
        // The left header button is handled by this activity's onClick, which may show the exit
        // dialog instead of finishing.
        setHeader_LeftClickListener(this);
    }


    /**
     * Calls device.getId(), so device must not be null; the screen itself resolves its device from
     * the logged-in user's active device in setupDevice.
     */
    public static Intent createIntent(Context context, Device device) {
        final Intent i = new Intent(context, DeviceNotificationActivity.class);
        i.putExtra("DEVICE_ID", device.getId());
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_notification);
        // initViews must come before setupDevice, which sets the list adapter and reads and
        // listens to the switch.
        initViews();
        setupDevice();

        // Without accessibility access, a confirm dialog is shown whose OK button opens the system
        // accessibility settings and closes the dialog.
        if (!DeviceHelper.isAccessibilityEnabled(this)) {
            LoadingManager.getInstance().showConfirmDialog(this, getStringById(R.string.permission_dialog),
                    getStringById(R.string.me_profile_Dialog_Cancle),
                    getStringById(R.string.me_profile_Dialog_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivity(intent);
                            LoadingManager.getInstance().dismiss();
                        }
                    });
        }
    }

    private void initViews() {
        notificationListView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
        notificationSwitch = (SlipButton) findViewById(R.id.deviceSliip);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {


                // create "ignore" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.drawable.shape_menu_btn);
                // set item width
                deleteItem.setWidth(ScreenUtils.dp2px(mContext, 75));
                // set item title
                deleteItem.setTitle(getString(R.string.device_ignore));
                // set item title font color
                deleteItem.setTitleColor(Color.parseColor("#414141"));
                // set item title fontsize
                deleteItem.setTitleSize(13);
                deleteItem.margin = DisplayUtils.dp2px(mContext, 10.0F);


                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        notificationListView.setMenuCreator(creator);
        notificationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Hides the whole list view rather than one row, and closes the opened menu.
                notificationListView.setVisibility(View.GONE);
                notificationListView.closeMenu(position);
                menuItemClicked = true;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the user comes back from the listener settings with access now granted, the enabling
        // started by the switch is completed here; the flag is cleared so later resumes don't
        // write again, and it stays set while access is still missing.
        boolean notificationAccessState = SystemUtil.isNotificationListenerEnabled(mContext);
        if (notificationAccessState && awaitingSettingsReturn) {
            setNotificationEnabled(true);
            awaitingSettingsReturn = false;

            final LoadingManager manager = LoadingManager.getInstance();
            manager.dismiss();
        }
        // Recomputed on each resume. Example: access granted, reminder on, app not ignoring
        // battery optimizations and menu not tapped gives a checked switch and a visible hint
        // list; if either of the first two is off, the switch is unchecked and the list hidden.
        final boolean notificationSettingState = DeviceManager.getInstance().isAllMessageReminderEnabled(device.getId());

        if (notificationAccessState && notificationSettingState) {
            notificationSwitch.setCheck(true);
            boolean isDontOptimize = SystemUtil.isIgnoringBatteryOptimizations(mContext);

            if(!menuItemClicked &&  !isDontOptimize){
                notificationListView.setVisibility(View.VISIBLE);
            }else{
                notificationListView.setVisibility(View.GONE);
            }


        } else {
            notificationListView.setVisibility(View.GONE);
            notificationSwitch.setCheck(false);
        }

    }

    /**
     * Set when the user confirms the dialog that opens the notification-listener settings; read
     * and cleared in onResume.
     */
    boolean awaitingSettingsReturn = false;

    /**
     * 打开系统设置页
     */
    private void openNotificationSettings() {
        SystemUtil.openNotificationListenerSettings(mContext);
    }

    private void setupDevice() {
        device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // With no active device the screen closes and the rest of the setup, including the switch
        // listener, is skipped.
        if (device == null) {
            ToastUtils.showTip(mContext, getString(R.string.device_toast_no_find_device));
            finish();
            return;
        }

        // The single hint adapter opens the battery-optimization settings when clicked.
        OpenGpsAdapter adapter = new OpenGpsAdapter(DeviceNotificationActivity.this, getString(R.string.device_toast_no_sms_capsoff));
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.openBatteryOptimizationSettings(mContext);
            }
        });
        notificationListView.setAdapter(adapter);

        // Same two conditions as in onResume; only this first check records notificationOn.
        final boolean notificationAccessState = DeviceManager.getInstance().isAllMessageReminderEnabled(device.getId());
        if (SystemUtil.isNotificationListenerEnabled(mContext) && notificationAccessState) {
            notificationSwitch.setCheck(true);

            notificationOn = true;

        } else {
            notificationSwitch.setCheck(false);
        }
        notificationSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(final boolean check) {
                // Turning on without listener access puts the switch back to off and shows a tip
                // dialog instead of writing; turning on with access, or turning off, goes straight
                // to setNotificationEnabled.
                if (check) {
                    if (!SystemUtil.isNotificationListenerEnabled(mContext)) {
                        notificationSwitch.setCheck(false);

                        // show notification settings dialog
                        LoadingManager.getInstance().showTipDialog(mContext, getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                                getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                                getString(R.string.common_ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final LoadingManager manager = LoadingManager.getInstance();
                                        manager.dismiss();
                                        // Open settings
                                        openNotificationSettings();
                                        // Set a flag to track of user returns successfully from notification settings.
                                        awaitingSettingsReturn = true;
                                    }
                                }, true);
                    } else {
                        setNotificationEnabled(check);
                    }

                } else {
                    setNotificationEnabled(check);
                }

            }
        });

        AutoStartHelper.detectAutoStartIfNeeded();
    }

    /**
     * Sends the all-message reminder value to the device. Without BLE support or an active
     * connection it shows a toast and returns, leaving the switch as it is and sending nothing.
     */
    private void setNotificationEnabled(final boolean enabled) {
        DeviceManager deviceManager = DeviceManager.getInstance();

        if (!deviceManager.isDeviceSupportBle()) {
            ToastUtils.showTip(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }

        DeviceConnectState deviceConnectState = deviceManager.getConnectState(device.getId());

        if (deviceConnectState != DeviceConnectState.CONNECTED_SUCCESS) {
            ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
            return;
        }
        // The loading dialog opened here is closed in both callbacks.
        LoadingManager.getInstance().showLoading(mContext);

        DeviceManager.getInstance().setMsgReminderAll(device.getId(), enabled, new OperationCallback() {
            @Override
            public void onSuccess() {
                LoadingManager.getInstance().dismiss();
                notificationSwitch.setCheck(enabled);
                ToastUtils.showTip(mContext, mContext.getString(R.string.me_setting_device_success));

                // After a success, whatever the value, the hint list shows unless the app already
                // ignores battery optimizations or the user tapped the menu item.
                if (SystemUtil.isIgnoringBatteryOptimizations(mContext)) {
                    notificationListView.setVisibility(View.GONE);
                } else {
                    notificationListView.setVisibility(View.VISIBLE);
                }
                if(menuItemClicked)
                notificationListView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LoadingManager.getInstance().dismiss();
                // On failure the switch is reset from the device manager's stored setting rather
                // than by flipping the requested value.
                final boolean notificationSetting = DeviceManager.getInstance().isAllMessageReminderEnabled(device.getId());
                notificationSwitch.setCheck(notificationSetting);
                ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_set_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.layout_left:

                if (needsExitConfirm()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from finishing the
        // activity while the exit dialog is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needsExitConfirm()) {
                showExitDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog asking to allow auto start before leaving.
     */
    private void showExitDialog() {
        // OK opens the auto-start settings through AutoStartHelper and then finishes; cancel only
        // finishes.
        LoadingManager.getInstance().showChoiceDialog(mContext, getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                getString(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoStartHelper.startAutoStartActivity(DeviceNotificationActivity.this);
                        finish();
                    }
                }, getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, false);
    }

    /**
     * True when the switch was off at setup but is on now. Example: off at entry, turned on during
     * the visit, gives true; on at entry gives false whatever the switch shows.
     */
    private boolean needsExitConfirm() {
        return (!notificationOn && notificationSwitch.isChecked());
    }
}
