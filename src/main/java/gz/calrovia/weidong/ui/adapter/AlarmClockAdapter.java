/*
 * Shows each alarm setting as a row with an on/off toggle, an HH:mm time, a label and its repeat
 * days. Flipping the toggle sends the change to the device only while the device at deviceAddress
 * reports CONNECTED_SUCCESS. Otherwise the toggle is put back to the stored state and a toast is
 * shown. setDeviceAddress should be called before any toggle is used, because the listener reads
 * the address when the toggle changes, not when the row is bound.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.device.manage.AlarmClockManager;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 闹钟列表适配器
 */
public class AlarmClockAdapter extends ListDataAdapter<AlarmClockCfg> {
    /**
     * Used for both the connection-state lookup and the update call, and read lazily inside the
     * toggle listener.
     */
    private String deviceAddress;

    public AlarmClockAdapter(Context context) {
        super(context);
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: new rows inflate and cache their views in the tag, and recycled
        // rows reuse the cached holder.
        AlarmViewHolder alarmViewHolder = null;
        if (convertView == null) {
            alarmViewHolder = new AlarmViewHolder();
            convertView = View.inflate(context, R.layout.device_alarm_item, null);
            alarmViewHolder.toggle = (SlipButton) convertView.findViewById(R.id.alarmToggle);
            alarmViewHolder.clockView = (TextView) convertView.findViewById(R.id.alarmClock);
            alarmViewHolder.repeatView = (TextView) convertView.findViewById(R.id.alarmRepeat);
            alarmViewHolder.tagView = (TextView) convertView.findViewById(R.id.alarmTag);
            convertView.setTag(alarmViewHolder);
        } else {
            alarmViewHolder = (AlarmViewHolder) convertView.getTag();
        }

        final AlarmClockCfg alarmClockCfg = (AlarmClockCfg) getItem(position);
        final AlarmViewHolder finalAlarmViewHolder = alarmViewHolder;
        // The listener is replaced on every bind, so a recycled row always acts on the position it
        // currently shows.
        alarmViewHolder.toggle.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean check) {
                DeviceConnectState connectState = DeviceManager.getInstance().getConnectState(deviceAddress);
                if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
                    // The item is re-read by position and changed in place before it is sent. The
                    // cast means this adapter must be built with an Activity context, or the cast
                    // fails here.
                    AlarmClockCfg alarmClockItem = (AlarmClockCfg) getItem(position);
                    alarmClockItem.setEnable(check);
                    AlarmClockManager.updateAlarmClock((Activity)context,alarmClockItem,deviceAddress,false);

                }else{
                    // The change was not sent, so the toggle goes back to the item's stored enable
                    // flag.
                    finalAlarmViewHolder.toggle.setCheck(alarmClockCfg.isEnable());
                    ToastUtils.show(context, R.string.Me_calrovia_band_setting_Alarm_no_connect_no_setting);
                }
            }
        });

        alarmViewHolder.toggle.setCheck(alarmClockCfg.isEnable());
        if (alarmClockCfg.isEnable()) {
            // "0000000" is a weeks string with no repeat day set. An enabled one-shot alarm whose
            // ring time has already passed is shown as off. Example: enabled, weeks "0000000",
            // ring time earlier than now, so the toggle is unchecked.
            if ("0000000".equals(alarmClockCfg.getWeeks()) && System.currentTimeMillis() > alarmClockCfg.getRingTime()) {
                alarmViewHolder.toggle.setCheck(false);
            } else {
                alarmViewHolder.toggle.setCheck(true);
            }
        } else {
            alarmViewHolder.toggle.setCheck(false);
        }

        if(!TextUtils.isEmpty(alarmClockCfg.getLabel())){
            alarmViewHolder.tagView.setText(alarmClockCfg.getLabel());
        } else {
            alarmViewHolder.tagView.setText("");
        }
        StringBuilder builder = new StringBuilder();
        // %02d pads to two digits, so hour 7 and minute 5 give "07:05".
        builder.append(String.format("%02d",alarmClockCfg.getStartHour())).append(":");
        builder.append(String.format("%02d",alarmClockCfg.getStartMin()));
        alarmViewHolder.clockView.setText(builder.toString());

        String weeks = alarmClockCfg.getWeeks();
        // Empties the builder so it can be reused for the repeat-day text.
        builder.delete(0,builder.toString().length());
        if (!TextUtils.isEmpty(weeks)) {
            for (int i = 0; i < weeks.length(); i++) {
                //一周
                int oneOfWeek = weeks.charAt(i) - 48;
                if (oneOfWeek == 1) {
                    // Index 0 is Monday and index 6 is Sunday. Only Sunday gets no trailing
                    // spaces. Example: "1010000" gives Mon, two spaces, Wed, two spaces.
                    switch (i) {
                        case 0:
                            builder.append(context.getString(R.string.common_mon)).append("  ");
                            break;
                        case 1:
                            builder.append(context.getString(R.string.common_tue)).append("  ");
                            break;
                        case 2:
                            builder.append(context.getString(R.string.common_wed)).append("  ");
                            break;
                        case 3:
                            builder.append(context.getString(R.string.common_thu)).append("  ");
                            break;
                        case 4:
                            builder.append(context.getString(R.string.common_fri)).append("  ");
                            break;
                        case 5:
                            builder.append(context.getString(R.string.common_sat)).append("  ");
                            break;
                        case 6:
                            builder.append(context.getString(R.string.common_sun));
                            break;
                    }
                }
            }
        }

        //显示闹钟重复
        alarmViewHolder.repeatView.setVisibility(View.VISIBLE);

        // An empty builder means weeks was empty or had no '1', so "no repeat" is shown. The later
        // branches run only when the builder has text, which needs a non-empty weeks, so weeks is
        // not null there. "1111111" shows the every-day label instead of the seven day names.
        if (TextUtils.isEmpty(builder.toString())) {
            alarmViewHolder.repeatView.setText(R.string.Me_calrovia_band_setting_Alarm_no_repeat);
        } else if (weeks.equals("1111111")) {
            alarmViewHolder.repeatView.setText(R.string.Me_calrovia_band_setting_Alarm_every_day);
        } else {
            alarmViewHolder.repeatView.setText(builder.toString());
        }

        return convertView;
    }

    /**
     * Caches one row's views in the row's tag so they are not looked up again.
     */
    private class AlarmViewHolder {
        public SlipButton toggle;
        public TextView clockView;
        public TextView repeatView;
        public TextView tagView;
    }
}
