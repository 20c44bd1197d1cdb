/*
 * Shows the given list as one TextView row per device, with a filled or empty mark and a colour
 * for the chosen one. The adapter keeps no selection of its own. Choosing writes the selected flag
 * on every device in the shared list and then refreshes the rows.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The devices found by the pairing search, one row each; tapping a row makes it the only chosen
 * one (the one the pairing binds).
 */
public class DeviceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<FoundDevice> devices;

    public DeviceListAdapter(Context context, List<FoundDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public FoundDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    /** Chooses the device at the position and no other. */
    public void select(int position) {
        // Every entry is written, so exactly one stays chosen. For example, select(2) on four
        // devices marks only the third, and an out-of-range position clears them all.
        for (int i = 0; i < devices.size(); i++) devices.get(i).setSelected(i == position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when it is a TextView and builds a new one otherwise.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        FoundDevice device = getItem(position);
        row.setText((device.isSelected() ? "\u25C9  " : "\u25CB  ") + device.getDisplayName());
        row.setTextColor(device.isSelected() ? Color.rgb(0x2E, 0x9A, 0xFE) : Color.DKGRAY);
        // The listener is set on every bind, so a recycled row always selects its current
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return row;
    }
}
