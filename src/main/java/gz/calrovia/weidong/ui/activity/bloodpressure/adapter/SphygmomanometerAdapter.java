/*
 * Feeds the device list: each row shows a Device's name and its getSn value. Rows are recycled
 * through a DeviceViewHolder stored as the view tag. The constructor keeps the caller's list
 * object itself, so the activity and this adapter read the same devices in the same order.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.R;

import java.util.List;

/**
 * <p>
 * Description : 血压设备适配器
 * </p>
 * @ClassName: gz.calrovia.weidong.ui.activity.bloodpressure.adapter.SphygmomanometerAdapter.java
 */
public class SphygmomanometerAdapter extends BaseAdapter
{
    /**
     * The list passed by the activity; getCount, getItem and getView all index it by position.
     */
    private List<Device> devices;

    private Context context;

    public SphygmomanometerAdapter(List<Device> devices, Context context)
    {
        this.devices = devices;
        this.context = context;
    }

    @Override public int getCount()
    {
        return this.devices.size();
    }

    @Override public Object getItem(int i)
    {
        return this.devices.get(i);
    }

    @Override public long getItemId(int i)
    {
        // The position serves as the row id.
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup)
    {
        DeviceViewHolder holder = null;
        // A row is inflated only when there is none to recycle; otherwise its holder comes back
        // from the tag.
        if (view == null)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.sphygmomanometer_adapter_item, null);
            holder = new DeviceViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.snText = (TextView) view.findViewById(R.id.tvSN);
            view.setTag(holder);
        }
        else
        {
            holder = (DeviceViewHolder) view.getTag();
        }
        Device device = this.devices.get(i);
        holder.nameText.setText(device.getName());
        holder.snText.setText(device.getSn());
        return view;
    }

    /**
     * Holds the two text views of a row so a rebind skips findViewById.
     */
    public class DeviceViewHolder
    {
        public TextView nameText;

        public TextView snText;
    }
}
