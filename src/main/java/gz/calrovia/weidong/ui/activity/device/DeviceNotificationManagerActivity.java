/*
 * Runs the per-type reminder screen: one switch for call alerts and one for each app message alert
 * type, each kept in step with the device and mirrored to shared preferences. setupDevice finds
 * the active device, binds every switch through bindSwitch, hides rows for setting types the
 * device does not enable and asks the user to open the notification-listener settings. Writes go
 * through the device manager with callbacks that revert a switch on failure or when listener
 * access is missing. onResume refreshes the accessibility and listener flags that
 * needsPermissionPrompt reads when the user leaves. onCreate must call initViews and
 * initAlertKeyMap before setupDevice, since binding uses both the views and the key map.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceNotificationManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both flags stay false until the first onResume and are read only by needsPermissionPrompt.
     */
    private boolean accessibilityEnabled = false;
    private boolean notificationListenerEnabled = false;
    /**
     * Set when the user confirms opening the listener settings; onResume clears it and closes the
     * dialog once access is granted, but sends no write.
     */
    private boolean pendingAutoStart = false;

    private SlipButton wechatSwitch;
    private SlipButton whatsappSwitch;
    private SlipButton lineSwitch;
    private SlipButton gmailSwitch;
    private SlipButton messageSwitch;
    private SlipButton callSwitch;
    private LinearLayout subSettingsLayout;
    private RelativeLayout gmailLayout;
    private RelativeLayout lineLayout;
    private RelativeLayout whatsappLayout;
    private View gmailDivider;
    private View whatsappDivider;
    private Device device;
    private DeviceManager deviceManager;
    private boolean buttonChecked = false;
    /**
     * Maps each message alert type bound here to its preference key; the call reminder uses the
     * separate "key_notification_call" key, and the ALL type has no entry.
     */
    private Map<LSEMsgReminderAlertType, String> keyByAlertType;


    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.Me_calrovia_band_setting_text_notification));
        setHeader_RightText(getString(R.string.common_help));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help action opens NOTIFICATION_MANAGER_HELP_URL, formatted with the
                // application's help-url parameter, in a web view.
                mContext.startActivity(WebViewActivity.createIntent(mContext, getString(R.string.common_help),
                        String.format(AppConstants.NOTIFICATION_MANAGER_HELP_URL, AppConstants.getHelpUrlParam(ApplicationHolder.getApplication()))));
            }
        });
        setHeader_LeftClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_notification_manager);
        initViews();
        // Must precede setupDevice, whose bindSwitch calls read and write preferences through this
        // map.
        initAlertKeyMap();
        setupDevice();

        // Without accessibility access, OK on this dialog opens the system accessibility settings
        // and closes the dialog.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so a permission granted in the system settings counts for the next
        // exit check.
        accessibilityEnabled = SystemUtil.isAccessibilityServiceEnabled(mContext);
        notificationListenerEnabled = SystemUtil.isNotificationListenerEnabled(mContext);

        // Checks listener access again instead of using the value stored just above.
        if (SystemUtil.isNotificationListenerEnabled(mContext) && pendingAutoStart) {
            pendingAutoStart = false;
            final LoadingManager manager = LoadingManager.getInstance();
            manager.dismiss();

        }
    }

    private void initAlertKeyMap() {
        // Asks AutoStartHelper to run its detection before the key map is built, whether or not a
        // device is later found.
        AutoStartHelper.detectAutoStartIfNeeded();

        keyByAlertType = new HashMap<>();
        keyByAlertType.put(LSEMsgReminderAlertType.GMAIL, "key_notification_gmail");
        keyByAlertType.put(LSEMsgReminderAlertType.LINE, "key_notification_line");
        keyByAlertType.put(LSEMsgReminderAlertType.SMS, "key_notification_message");
        keyByAlertType.put(LSEMsgReminderAlertType.WECHAT, "key_notification_wechat");
        keyByAlertType.put(LSEMsgReminderAlertType.WHATSAPP, "key_notification_what_app");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initViews() {
        subSettingsLayout = (LinearLayout) findViewById(R.id.ll_sub);
        wechatSwitch = (SlipButton) findViewById(R.id.sp_wechat);
        callSwitch = (SlipButton) findViewById(R.id.sp_call);
        gmailSwitch = (SlipButton) findViewById(R.id.sp_gmail);
        lineSwitch = (SlipButton) findViewById(R.id.sp_line);
        messageSwitch = (SlipButton) findViewById(R.id.sp_message);

        whatsappSwitch = (SlipButton) findViewById(R.id.sp_whatsapp);
        gmailLayout = (RelativeLayout) findViewById(R.id.rl_gmail);
        lineLayout = (RelativeLayout) findViewById(R.id.rl_line);
        whatsappLayout = (RelativeLayout) findViewById(R.id.rl_whatsapp);
        gmailDivider = findViewById(R.id.view_gmail);
        whatsappDivider = findViewById(R.id.view_whastsapp);
    }

    public static Intent createIntent(Context context, Device device) {
        final Intent i = new Intent(context, DeviceNotificationManagerActivity.class);
        // Calls device.getId(), so device must not be null; this screen loads the active device
        // itself in setupDevice.
        i.putExtra("DEVICE_ID", device.getId());
        return i;
    }

    private void setupDevice() {
        device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if (device == null) {
            ToastUtils.showTip(mContext, getString(R.string.device_toast_no_find_device));
            finish();
            return;
        }
        // Assigned only after the null check; bindSwitch, updateLayoutVisibility and
        // restoreSwitchState all use this field.
        deviceManager = DeviceManager.getInstance();

        // A null type selects the call-reminder branch of bindSwitch.
        bindSwitch(callSwitch, null);
        bindSwitch(wechatSwitch, LSEMsgReminderAlertType.WECHAT);
        bindSwitch(lineSwitch, LSEMsgReminderAlertType.LINE);
        bindSwitch(gmailSwitch, LSEMsgReminderAlertType.GMAIL);
        bindSwitch(whatsappSwitch, LSEMsgReminderAlertType.WHATSAPP);
        bindSwitch(messageSwitch, LSEMsgReminderAlertType.SMS);

        // Rows whose setting type the device does not enable are hidden with their divider; the
        // LINE row has no divider to hide.
        updateLayoutVisibility(DeviceSettingType.MSG_WHATSAPP, whatsappLayout, whatsappDivider);
        updateLayoutVisibility(DeviceSettingType.MSG_LINE, lineLayout, null);
        updateLayoutVisibility(DeviceSettingType.MSG_GMAIL, gmailLayout, gmailDivider);

        // Shown on each setup, whether or not listener access is already granted.
        LoadingManager.getInstance().showTipDialog(mContext, getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                getString(R.string.common_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LoadingManager manager = LoadingManager.getInstance();
                        manager.dismiss();
                        openNotificationSettings();
                        pendingAutoStart = true;
                    }
                }, true);
    }

    private void updateLayoutVisibility(DeviceSettingType settingType, RelativeLayout layout, View divider) {
        // The row and its optional divider both follow isSettingTypeEnabled for this device.
        if (deviceManager.isSettingTypeEnabled(device.getId(), settingType)) {
            layout.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            layout.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the switch's current state from the device manager, installs its change listener,
     * stores the state in preferences and shows it. The BLE and connection checks come after
     * binding and only raise a toast, so binding still happens on a disconnected device, and each
     * of the six calls in setupDevice raises its own toast.
     */
    private void bindSwitch(final SlipButton view, final LSEMsgReminderAlertType type) {
        boolean checked;

        if (type == null) {
            checked = deviceManager.isCallReminderEnabled(device.getId());

            view.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(final boolean isOn) {
                    // Turning the call alert on needs the accessibility service; without it the
                    // switch goes back to off and nothing is sent, while turning it off is always
                    // sent.
                    if (isOn && !SystemUtil.isAccessibilityServiceEnabled(mContext)) {
                        view.setCheck(false);
                    } else {

                        deviceManager.setCallReminder(device.getId(), isOn, new OperationCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismiss();
                                // The preference records the requested value only after the device
                                // accepted it, as 1 or 0.
                                SharedPreferencesHelper.getInstance().putLong("key_notification_call", isOn ? 1 : 0);
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                LoadingManager.getInstance().dismiss();
                                // Any failure leaves the switch off, whichever way it was flipped,
                                // and shows the not-connected message.
                                view.setCheck(false);
                                ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));

                            }
                        });
                    }
                }
            });
        } else {
            checked = deviceManager.isMsgReminderEnabled(device.getId(), type);

            // For the ALL type, a stored off state hides the sub-settings block from the start.
            if (LSEMsgReminderAlertType.ALL == type && !checked) {
                subSettingsLayout.setVisibility(View.GONE);
            }

            view.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(final boolean isOn) {
                    // The value is sent first; listener access is checked only inside the success
                    // callback.
                    deviceManager.setMsgReminder(device.getId(), isOn, type, new OperationCallback() {
                        @Override
                        public void onSuccess() {
                            LoadingManager.getInstance().dismiss();
                            // Without listener access the switch goes back to off and, unless the
                            // activity is finishing, the dialog to open the listener settings is
                            // shown.
                            if (!SystemUtil.isNotificationListenerEnabled(mContext)) {
                                view.setCheck(false);

                                if (!isFinishing()) {
                                    LoadingManager.getInstance().showTipDialog(mContext,
                                            getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                                            getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                                            getString(R.string.common_ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    final LoadingManager manager = LoadingManager.getInstance();
                                                    manager.dismiss();
                                                    openNotificationSettings();
                                                    pendingAutoStart = true;
                                                }
                                            }, true);
                                }

                                SharedPreferencesHelper.getInstance().putLong((keyByAlertType.get(type)), 0);
                            }

                            // This runs after the branch above, so the stored value ends up
                            // matching the requested state isOn, even if the switch was reverted to
                            // off.
                            SharedPreferencesHelper.getInstance().putLong((keyByAlertType.get(type)), isOn ? 1 : 0);

                            // Turning ALL on shows the sub-settings block and re-applies each
                            // per-type value saved in preferences; turning it off only hides the
                            // block.
                            if (LSEMsgReminderAlertType.ALL == type) {

                                if (isOn) {
                                    subSettingsLayout.setVisibility(View.VISIBLE);
                                    restoreSwitchState(gmailSwitch, LSEMsgReminderAlertType.GMAIL);
                                    restoreSwitchState(whatsappSwitch, LSEMsgReminderAlertType.WHATSAPP);
                                    restoreSwitchState(wechatSwitch, LSEMsgReminderAlertType.WECHAT);
                                    restoreSwitchState(lineSwitch, LSEMsgReminderAlertType.LINE);
                                    restoreSwitchState(messageSwitch, LSEMsgReminderAlertType.SMS);
                                } else {
                                    subSettingsLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            LoadingManager.getInstance().dismiss();
                            // On failure the switch is set to off and the not-connected message is
                            // shown, whatever the error code.
                            view.setCheck(false);
                            ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                        }
                    });


                }
            });


        }

        // Stores the state just read from the device, so the preferences match the device each
        // time the screen is set up.
        SharedPreferencesHelper.getInstance().putLong((keyByAlertType.get(type)), checked ? 1 : 0);
        setSwitchChecked(view, checked);

        if (!deviceManager.isDeviceSupportBle()) {
            ToastUtils.showTip(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }

        DeviceConnectState deviceConnectState = deviceManager.getConnectState(device.getId());

        if (deviceConnectState != DeviceConnectState.CONNECTED_SUCCESS) {
            ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
        }
    }

    private void openNotificationSettings() {
        SystemUtil.openNotificationListenerSettings(mContext);
    }

    /**
     * Shows the given state on the switch; a true state also sets buttonChecked.
     */
    private void setSwitchChecked(SlipButton slipButton, boolean checkstate) {
        if (checkstate) {
            buttonChecked = true;
            slipButton.setCheck(true);
        } else {

            slipButton.setCheck(false);
        }
    }

    /**
     * Needs BLE support and a connected device, otherwise a toast and no change. A stored value of
     * 1 turns the switch on and sends that type to the device again; 0 or a missing key, read as
     * 0L, only turns it off without any write.
     */
    private void restoreSwitchState(final SlipButton slipButton, final LSEMsgReminderAlertType alertType) {

        if (!deviceManager.isDeviceSupportBle()) {
            ToastUtils.showTip(mContext, mContext.getString(R.string.device_ble_not_open_hint));
            return;
        }

        DeviceConnectState deviceConnectState = deviceManager.getConnectState(device.getId());

        if (deviceConnectState != DeviceConnectState.CONNECTED_SUCCESS) {
            ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
            return;
        }

        boolean status = SharedPreferencesHelper.getInstance().getLong(keyByAlertType.get(alertType), 0L) == 1L ? true : false;
        if (status) {
            slipButton.setCheck(true);
            deviceManager.setMsgReminder(device.getId(), status, alertType, new OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int errorCode, String message) {

                    ToastUtils.showError(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                }
            });
        } else {
            slipButton.setCheck(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.layout_left:

                if (needsPermissionPrompt()) {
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
            if (needsPermissionPrompt()) {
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
        // OK opens the auto-start settings through AutoStartHelper and finishes; cancel just
        // finishes.
        LoadingManager.getInstance().showChoiceDialog(mContext, getString(R.string.Me_calrovia_band_setting_text_notification_title_prompt),
                getString(R.string.Me_calrovia_band_setting_text_notification_autostart_msg_content),
                getString(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoStartHelper.startAutoStartActivity(DeviceNotificationManagerActivity.this);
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
     * True only when the stored prompt state is 1 and some checked switch lacks its permission.
     * Example: accessibility off with the call switch on and prompt state 1 gives true; the same
     * switches with prompt state 0 give false, and the screen just closes.
     */
    public boolean needsPermissionPrompt() {
        boolean needed = false;

        if ((!accessibilityEnabled && callSwitch.isChecked()) ||
                (!notificationListenerEnabled && (messageSwitch.isChecked()
                        || lineSwitch.isChecked()
                        || whatsappSwitch.isChecked()
                        || gmailSwitch.isChecked()
                        || wechatSwitch.isChecked()))) {
            needed = true;
        }

        return (PreferenceUtils.getPermissionPromptState() == 1 && needed);
    }
}
