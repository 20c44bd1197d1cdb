/*
 * Backs the device settings list, where each SettingItem type maps to one row behaviour. Most rows
 * open a settings activity for the current device; one row sends a switch change to the device,
 * one picks the wearing wrist in a dialog, and one toggles a display in its host activity. Rows
 * and their listeners are built only when a new view is inflated, and the listeners read device
 * and its connection state at click time, so setDevice must be called before rows are tapped. Most
 * device rows first check that the device is connected and show a toast if it is not. Device
 * callbacks store their results in the matching SettingItem, found with findItemByType, so the
 * next bind shows them.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OnSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.ui.activity.device.DeviceAlarmActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceCallActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceDialStyleActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceHeartModeActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceHeartRateAlertActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceNightModeActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceNotificationActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceNotificationManagerActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScreenContentActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScreenDirActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSitActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceSportItemActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:设备设置选项adapter
 */

public class DeviceSettingAdapter extends ListDataAdapter<DeviceSettingAdapter.SettingItem> {

    /**
     * Assigned by setDevice; every click handler and the wrist dialog read its id when they run,
     * so it must be set before any tap.
     */
    private Device device;

    /**
     * Fixed at construction; it chooses which notification screen opens and whether notification
     * rows show their value text.
     */
    private boolean isSimpleNotification = false;

    public DeviceSettingAdapter(Context context, boolean isSimpleNotification) {
        super(context);
        this.isSimpleNotification = isSimpleNotification;
    }

    /**
     * A linear scan that returns the first item with the type, or null when none matches or items
     * is null; device callbacks use it to update an item after a write.
     */
    public SettingItem findItemByType(int type) {
        if (items != null) {
            for (SettingItem item : items) {
                if (item.type == type) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SettingHolder holder;
        final SettingItem item = items.get(position);
        // Only freshly inflated rows get the per-type setup below. Because getItemViewType returns
        // the item type, a recycled view always comes from a row of the same type and keeps its
        // listeners and visibility settings.
        if (convertView == null) {
            holder = new SettingHolder();
            convertView = View.inflate(context, R.layout.device_obvious_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.deviceObviousTitle);
            holder.valueView = (TextView) convertView.findViewById(R.id.deviceObviousValue);
            holder.switchButton = (SlipButton) convertView.findViewById(R.id.deviceSliip);
            holder.nextIcon = (ImageView) convertView.findViewById(R.id.deviceObviousNext);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            // The switch is hidden by default and made visible again only for TYPE_POWER.
            holder.switchButton.setVisibility(View.GONE);
            switch (getItemViewType(position)) {
                case SettingItem.TYPE_ALARM:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the alarm screen only while connected, and reports the click
                            // only in that case. Request codes tell results apart: alarm 1, sit 2,
                            // heart mode 3, night 5, direction 6, screen content 7, sport 8. The
                            // context must be an Activity for the cast.
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "clock_function_click", null, null, null, null);
                                Intent intent = new Intent(context, DeviceAlarmActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
                case SettingItem.TYPE_SIT:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same connection check and reporting order as the alarm row, with
                            // request code 2.
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "towalk_function_click", null, null, null, null);
                                Intent intent = new Intent(context, DeviceSitActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 2);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
                case SettingItem.TYPE_CALL:
                    // Call and notification rows skip the connection check and build their intent
                    // from the whole device object.
                    holder.nextIcon.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "call_function_click", null, null, null, null);
                            // The click is reported and the call screen starts without a request
                            // code, so no result comes back here.
                            context.startActivity(DeviceCallActivity.createIntent(context, device));
                        }
                    });
                    break;
                case SettingItem.TYPE_NOTIFICATION:
                    holder.nextIcon.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "message_function_click", null, null, null, null);
                            // When isSimpleNotification is true the simple notification screen
                            // opens; otherwise the notification manager screen opens.
                            if (isSimpleNotification) {
                                context.startActivity(DeviceNotificationActivity.createIntent(context, device));
                            } else {
                                context.startActivity(DeviceNotificationManagerActivity.createIntent(context, device));
                            }
                        }
                    });
                    break;
                case SettingItem.TYPE_HEART_MODE:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This row reports the click before the connection check, so the event
                            // is logged even while disconnected; the direction and
                            // heart-rate-alert rows do the same.
                            DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(device.getId());
                            LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "sustain_measure_heartrate_function_click", null, null, null, null);
                            if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceHeartModeActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 3);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case SettingItem.TYPE_WRIST:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The wrist dialog is offered only while connected, and no event is
                            // reported for this row.
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                showWristSetting();
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
                case SettingItem.TYPE_DIRECTION:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(device.getId());
                            LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "displaymode_funciton_click", null, null, null, null);
                            if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceScreenDirActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 6);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case SettingItem.TYPE_SCREEN_CONTENT:

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "custom_screen_function_click", null, null, null, null);
                                Intent intent = new Intent(context, DeviceScreenContentActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 7);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
                case SettingItem.TYPE_NIGHT:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                LogicManager.getInstance().getReportManager().addCommonOtaEvent(context, true, true, "nightmode_function_click", null, null, null, null);
                                Intent intent = new Intent(context, DeviceNightModeActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
                case SettingItem.TYPE_POWER:
                    // The power row is the only row with a visible switch, and it has no next
                    // arrow.
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.nextIcon.setVisibility(View.GONE);
                    holder.switchButton.setOnChangedListener(new SlipButton.OnChangedListener() {
                        @Override
                        public void onChanged(final boolean checked) {
                            // checked is the switch's new state. Each early exit and each failure
                            // calls setCheck(!checked) to put the switch back to its previous
                            // position, so the control matches the device.
                            DeviceManager mgr = DeviceManager.getInstance();
                            // 判断设备蓝牙状态
                            if (!mgr.isDeviceSupportBle()) {
                                // Without BLE support the change is reverted before any connection
                                // check.
                                holder.switchButton.setCheck(!checked);
                                ToastUtils.showPrompt(context, context.getString(R.string.device_ble_not_open_hint));
                                return;
                            }
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                // The loading indicator stays up until one of the callbacks
                                // dismisses it.
                                LoadingManager.getInstance().showLoading(context);
                                if (checked) {
                                    // checked true sends 1 through setTimeFormat, and false sends
                                    // 0.
                                    DeviceManager.getInstance().setTimeFormat(device.getId(),
                                            1, new OnSettingCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    LoadingManager.getInstance().dismissLoading();
                                                    // On success the new state is stored in the item,
                                                    // because every bind resets the switch from
                                                    // item.checked; without this a rebound row would
                                                    // return to the old state.
                                                    SettingItem powerItem = findItemByType(SettingItem.TYPE_POWER);
                                                    if (powerItem != null) powerItem.setChecked(checked);
                                                    ToastUtils.showPrompt(context, context.getString(R.string.me_setting_device_success));
                                                }

                                                @Override
                                                public void onFailed(int i, String s) {
                                                    LoadingManager.getInstance().dismissLoading();
                                                    ToastUtils.showText(context.getString(R.string.me_setting_set_failed));
                                                    // On failure item.checked keeps its old value and
                                                    // only the switch is reverted.
                                                    holder.switchButton.setCheck(!checked);
                                                }
                                            });
                                } else {
                                    DeviceManager.getInstance().setTimeFormat(device.getId(),
                                            0, new OnSettingCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    LoadingManager.getInstance().dismissLoading();
                                                    SettingItem powerItem = findItemByType(SettingItem.TYPE_POWER);
                                                    if (powerItem != null) powerItem.setChecked(checked);
                                                    ToastUtils.showPrompt(context, context.getString(R.string.me_setting_device_success));
                                                }

                                                @Override
                                                public void onFailed(int i, String s) {
                                                    LoadingManager.getInstance().dismissLoading();
                                                    ToastUtils.showText(context.getString(R.string.me_setting_set_failed));
                                                    holder.switchButton.setCheck(!checked);
                                                }
                                            });
                                }
                            } else {
                                // When disconnected, the switch is reverted and a toast is shown,
                                // and nothing is sent to the device.
                                holder.switchButton.setCheck(!checked);
                                ToastUtils.showText(context.getString(R.string.me_setting_bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case SettingItem.TYPE_MEI_FRIENDS:
                    // This row shows only its value text, centred at size 13, as a tappable label.
                    holder.nextIcon.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                    holder.valueView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    holder.valueView.setTextSize(13);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle happens only when the host is DeviceMamboActivity; in any
                            // other context the tap does nothing.
                            if ((context instanceof DeviceMamboActivity)) {
                                ((DeviceMamboActivity) context).toggleDisplay();
                            }
                        }
                    });

                    break;
                case SettingItem.TYPE_STYLE_SELECT:
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                // Reports through addCommonEventReport instead of
                                // addCommonOtaEvent and starts the dial style screen with
                                // startActivity, so no result comes back; the heart-rate-alert row
                                // does the same.
                                LogicManager.getInstance().getReportManager().addCommonEventReport(context, true, true, "custom_screen_function_click", null, null, null, null);
                                Intent intent = new Intent(context, DeviceDialStyleActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }
                        }
                    });
                    break;
                case SettingItem.TYPE_HEART_RATE_ALERT:
                    // 心率警报
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The connection state is read before reporting, and the click is
                            // logged whether or not the device is connected.
                            DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(device.getId());
                            LogicManager.getInstance().getReportManager().addCommonEventReport(context, true, true, "sustain_measure_heartrate_function_click", null, null, null, null);
                            if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceHeartRateAlertActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });

                    break;
                case SettingItem.TYPE_SPORT_SET:
                    // 运动设置
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The sport row checks the connection but reports no event; it starts
                            // for result with request code 8.
                            if (DeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
                                Intent intent = new Intent(context, DeviceSportItemActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                ((Activity) context).startActivityForResult(intent, 8);
                            } else {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                            }

                        }
                    });
                    break;
            }
            // The tag stores the holder so recycled rows skip view lookups and listener setup.
            convertView.setTag(holder);
        } else {
            holder = (SettingHolder) convertView.getTag();
        }
        // An empty title or value leaves the old text in place, which on a recycled row is the
        // text of a previous item of the same type.
        if (holder.titleView != null && !TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
        }
        if (holder.valueView != null && !TextUtils.isEmpty(item.value)) {
            holder.valueView.setText(item.value);
        }
        if (holder.switchButton != null) {
            // The switch is reset from item.checked on every bind, even on rows where it is
            // hidden.
            holder.switchButton.setCheck(item.checked);
        }

        // Notification rows hide their value when the full manager is used. isSimpleNotification
        // is only assigned in the constructor and only notification rows share this view type, so
        // the value is never shown again.
        if (SettingItem.TYPE_NOTIFICATION == item.type && !isSimpleNotification) {
            holder.valueView.setVisibility(View.GONE);
        }


        // The divider is reset on every bind because recycled rows change position; with 5 items,
        // position 4 hides it and positions 0 to 3 show it.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Builds a one-column wheel dialog with left at index 0 and right at index 1, preselects the
     * stored wear state, and on confirm writes the choice to the device.
     */
    private void showWristSetting() {
        final AppDialog dialog = new AppDialog(context, R.layout.dialog_recycle_wheel_single);
        final TextView cancelText = (TextView) dialog.findViewById(R.id.cancel_text);
        final TextView confirmText = (TextView) dialog.findViewById(R.id.confirm_text);
        final RecycleWheelView wheelView = (RecycleWheelView) dialog.findViewById(R.id.recycle_wheel_view);
        // Cancel only closes the dialog; the device is not touched.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final WheelAdapter wheelAdapter = new WheelAdapter(context);
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.Me_calrovia_band_setting_wrist_dialog_left));
        list.add(context.getResources().getString(R.string.Me_calrovia_band_setting_wrist_dialog_right));
        wheelAdapter.setData(list);
        // Each selection the wheel reports is stored in the adapter, and confirm reads that stored
        // index.
        wheelView.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                wheelAdapter.setSelectedIndex(index);
            }
        });
        wheelView.setAdapter(wheelAdapter);
        // Defaults to 0 (left): if getWearState throws, the stack trace is printed and left is
        // preselected. A value other than 0 or 1 leaves the wheel's own default selection.
        int wearState = 0;
        try {
            wearState = DeviceManager.getInstance().getWearState(device.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wearState == 0) {
            wheelView.setSelectedItem(0);
        } else if (wearState == 1) {
            wheelView.setSelectedItem(1);
        }
        wheelView.setLabel("");
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Index 1 maps to 1 (right) and any other index to 0 (left). The dialog closes
                // before the write, so the outcome shows only as a toast or a list refresh.
                int i = wheelAdapter.getSelectedIndex() == 1 ? 1 : 0;
                DeviceManager.getInstance().setWearState(device.getId(), i, new OnSettingCallback() {
                    @Override
                    public void onSuccess() {
                        SettingItem settingItem = findItemByType(SettingItem.TYPE_WRIST);
                        if (settingItem != null) {
                            // The label comes from the wear state read back from DeviceManager,
                            // not from i; any value other than 0 shows right.
                            if (DeviceManager.getInstance().getWearState(device.getId()) == 0) {
                                settingItem.setValue(context.getResources().getString(R.string.Me_calrovia_band_setting_wrist_dialog_left));

                            } else {
                                settingItem.setValue(context.getResources().getString(R.string.Me_calrovia_band_setting_wrist_dialog_right));
                            }
                            // The list is redrawn only when a wrist item exists.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {

                        // On failure the item's value stays unchanged.
                        ToastUtils.showPrompt(context, context.getString(R.string.me_setting_set_failed));
                    }
                });

            }
        });
        dialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type and must lie in 0..13 to fit the 14 view types.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the 14 TYPE_ constants, which run from 0 to 13.
        return 14;
    }

    /**
     * Only stores the device; its id is first read when a row is clicked or the wrist dialog
     * opens.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Views found once per inflated row and reused through the tag.
     */
    private class SettingHolder {
        TextView titleView;
        TextView valueView;
        SlipButton switchButton;
        ImageView nextIcon;
        View dividerLine;
    }

    /**
     * Data for one row: type picks the row behaviour, title and value fill the two text views, and
     * checked drives the power row's switch.
     */
    public static class SettingItem {

        public static final int TYPE_ALARM = 0;
        public static final int TYPE_SIT = 1;
        public static final int TYPE_CALL = 2;
        public static final int TYPE_NOTIFICATION = 3;
        public static final int TYPE_HEART_MODE = 4;
        public static final int TYPE_WRIST = 5;
        public static final int TYPE_DIRECTION = 6;//显示方向
        /**
         * Type values do not follow declaration order: TYPE_NIGHT is 8 and TYPE_SCREEN_CONTENT is
         * 7, which still keeps all types within 0..13.
         */
        public static final int TYPE_NIGHT = 8;
        public static final int TYPE_SCREEN_CONTENT = 7;//表盘布局
        public static final int TYPE_POWER = 9;
        public static final int TYPE_MEI_FRIENDS = 10;
        public static final int TYPE_STYLE_SELECT = 11;

        public static final int TYPE_HEART_RATE_ALERT = 12; // 心率警报
        public static final int TYPE_SPORT_SET = 13; // 运动设置

        public String title;
        /**
         * Shown as secondary text; the wrist callback sets it to the left or right label.
         */
        public String value;


        /**
         * Read on every bind to set the switch; the power callbacks update it after a successful
         * write.
         */
        public boolean checked;
        public int type;

        public SettingItem(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }
}
