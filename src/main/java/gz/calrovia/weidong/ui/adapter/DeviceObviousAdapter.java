/*
 * Backs a device settings list with three row kinds: a user-list entry, a WiFi setup entry and a
 * weight-unit picker. A row's view and listeners are built once, when it is inflated, and the
 * click handlers read the device field at click time, so setDevice must run before any row is
 * tapped. The user and WiFi rows report a click event and start an activity for result with the
 * device id. The unit row reads the stored unit from DeviceManager, opens a picker dialog and
 * writes the choice back as 1 for kg or 2 for jin. On each bind, the item's text and unitType set
 * the title and which unit icon is highlighted.
 */
package gz.calrovia.weidong.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OnSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.ui.activity.device.DeviceUserActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWifiSetActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * describe: 设备用户、WiFi及体重单位设置adapter
 */
public class DeviceObviousAdapter extends ListDataAdapter<DeviceObviousAdapter.ObviousItem>
{

    /**
     * Assigned in setDevice and read inside the click handlers when they fire, so changing it
     * later also changes where future clicks go.
     */
    private Device device;
    /**
     * Connection state captured once in setDevice, when the device is assigned.
     */
    private DeviceConnectState connectState;
    private FragmentManager fragmentManager;

    /**
     * Written when a unit row is inflated: true when the stored unit read back as 1 (kg).
     */
    private boolean isKgUnit = false;

    /**
     * The fragment manager is only used to show the unit picker dialog; the context is later cast
     * to Activity so rows can start activities for result.
     */
    public DeviceObviousAdapter(FragmentManager fragmentManager, Context context)
    {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UnitHolder holder;
        // Inflation and listener setup run only when no recycled view is passed in; ListView
        // reuses views of the same view type, so this per-type setup survives reuse.
        if (convertView == null)
        {
            holder = new UnitHolder();
            switch (getItemViewType(position))
            {
                case ObviousItem.TYPE_USER:
                    convertView = View.inflate(context, R.layout.device_obvious_user_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.deviceObviousTV);
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            LogicManager.getInstance().getReportManager()
                                    .addCommonOtaEvent(context, true, true, "userlist_function_click", null, null, null, null);
                            // Request code 1 lets the caller tell this result apart from the WiFi
                            // row's code 2; the cast requires the adapter's context to be an
                            // Activity.
                            Intent intent = new Intent(context, DeviceUserActivity.class);
                            intent.putExtra("DEVICE_ID", device.getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    });
                    break;
                case ObviousItem.TYPE_WIFI_SET:
                    convertView = View.inflate(context, R.layout.device_obvious_wifi_item, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.deviceObviousTV);
                    convertView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            LogicManager.getInstance().getReportManager()
                                    .addCommonOtaEvent(context, true, true, "set_wifi_function_click", null, null, null, null);
                            Intent intent = new Intent(context, DeviceWifiSetActivity.class);
                            intent.putExtra("DEVICE_ID", device.getId());
                            ((Activity) context).startActivityForResult(intent, 2);
                        }
                    });
                    break;
                case ObviousItem.TYPE_UNIT:
                    convertView = View.inflate(context, R.layout.device_obvious_unit_item, null);
                    holder.jinView = convertView.findViewById(R.id.deviceJin);
                    holder.kgView = convertView.findViewById(R.id.deviceKG);
                    // 体重单位设置
                    holder.unitContainer = (LinearLayout) convertView.findViewById(R.id.device_unit);
                    holder.unitText = (TextView) convertView.findViewById(R.id.weight_unit_tv);
                    holder.weightUnitContainer = (RelativeLayout) convertView.findViewById(R.id.device_weight_unit);

                    // Without a device id the row cannot show or change a unit, so no view is
                    // built and null is returned for this position.
                    if (device != null && device.getId() != null)
                    {
                        // The weight unit: 1 means kg and 2 means jin,
                        // matching ObviousItem.unitType.
                        Integer unitValue = DeviceManager.getInstance().getWeightUnit(device.getId()) ;

                        // Unboxing throws if getWeightUnit returns null. Any value other than 1
                        // shows jin.
                        isKgUnit = unitValue == 1;
                        // Example: a stored 1 shows the kg string and a stored 2 shows the literal
                        // jin. The label is set only here, at inflate time; later binds of a
                        // reused row do not refresh it.
                        if (isKgUnit)
                        {
                            holder.unitText.setText(context.getString(R.string.common_kg));
                        } else
                        {
                            holder.unitText.setText("jin");
                        }

                        // The click handler reads the unit again instead of using isKgUnit, so the
                        // picker opens on the value stored for the device at that moment.
                        holder.weightUnitContainer.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(7);
                                Integer currentUnit = DeviceManager.getInstance().getWeightUnit(device.getId());
                                String currentUnitValue = null;
                                // Maps the stored unit to a picker label; a value other than 1 or
                                // 2 leaves the initial value null.
                                switch (currentUnit)
                                {
                                    case 1: //====kg==//
                                        currentUnitValue = context.getString(R.string.common_kg);
                                        break;
                                    case  2: //jin//
                                        currentUnitValue = "jin";
                                        break;
                                }
                                dialog.setInitialValue(currentUnitValue);
                                dialog.setValueListener(new ShowPickViewDialog.ValueSelectListener()
                                {
                                    @Override
                                    public void onValueSelected(String value)
                                    {
                                        // The label changes immediately, before the device
                                        // confirms; the callbacks below only show a success toast
                                        // or the failure message.
                                        holder.unitText.setText(value);
                                        //kg==1
                                        if (value.equals(context.getString(R.string.common_kg)))
                                        {
                                            DeviceManager.getInstance().setWeightUnit(device.getId(), 1, new OnSettingCallback()
                                                    {
                                                        @Override
                                                        public void onSuccess() {
                                                            ToastUtils.showToast(context.getString(R.string.device_unit_change));
                                                        }

                                                        @Override
                                                        public void onFailed(int errorCode, String msg) {
                                                            ToastUtils.showToast(msg);
                                                        }
                                                    }
                                            );
                                        } else
                                        {//jin ==2
                                            // Any picked string that is not the kg label is stored
                                            // as 2, not only the jin entry.
                                            DeviceManager.getInstance().setWeightUnit(device.getId(), 2, new OnSettingCallback()
                                                    {
                                                        @Override
                                                        public void onSuccess() {
                                                            ToastUtils.showToast(context.getString(R.string.device_unit_change));
                                                        }

                                                        @Override
                                                        public void onFailed(int errorCode, String msg) {
                                                            ToastUtils.showToast(msg);
                                                        }
                                                    }
                                            );

                                        }
                                    }
                                });
                                dialog.show(fragmentManager, null);
                            }
                        });
                    } else
                    {

                        convertView = null;

                        return convertView;
                    }
                    break;
            }
            // The holder is kept on the view so a recycled row skips inflation and listener setup.
            convertView.setTag(holder);
        } else
        {
            holder = (UnitHolder) convertView.getTag();
        }
        ObviousItem item = items.get(position);
        // An empty text leaves the title unchanged, which on a reused row is the previous item's
        // title.
        if (holder.titleView != null && !TextUtils.isEmpty(item.text))
        {
            holder.titleView.setText(item.text);
        }
        // -1 means no highlight; 1 highlights the kg icon and any other value the jin icon. Only
        // unit rows look up kgView and jinView, so unitType must be set only on TYPE_UNIT items.
        if (item.unitType != -1)
        {
            if (item.unitType == 1)
            {
                holder.kgView.setBackgroundResource(R.mipmap.device_switch_kg);
                holder.jinView.setBackground(null);
            } else
            {
                holder.kgView.setBackground(null);
                holder.jinView.setBackgroundResource(R.mipmap.device_switch_jin);
            }
        }
        return convertView;
    }

    public void setDevice(Device device)
    {
        this.device = device;
        // The connection lookup runs at once, so device must not be null here.
        connectState = DeviceManager.getInstance().getConnectState(device.getId());
    }

    /**
     * Views looked up once per inflated row; fields that a row type does not use stay null.
     */
    private class UnitHolder
    {
        TextView titleView;
        View kgView;
        View jinView;
        LinearLayout unitContainer; // 体重单位

        RelativeLayout weightUnitContainer;
        TextView unitText;

    }

    @Override
    public int getItemViewType(int position)
    {
        // The item's type is used directly as the view type, so it must lie in 0..2 to fit
        // getViewTypeCount.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    /**
     * Data for one row: type picks the layout and click action, text fills the title, and unitType
     * drives the kg/jin highlight.
     */
    public static class ObviousItem
    {

        public static final int TYPE_USER = 0;
        public static final int TYPE_WIFI_SET = 1;
        public static final int TYPE_UNIT = 2;

        public String text;
        public int type;

        /**
         * 1:表示kg  2:表示jin
         */
        public int unitType = -1;

        public ObviousItem(int type)
        {
            this.type = type;
        }

        public void setText(String text)
        {
            this.text = text;
        }
    }

}
