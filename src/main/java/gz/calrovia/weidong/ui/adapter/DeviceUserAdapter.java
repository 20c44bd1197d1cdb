package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.DeviceUser;

import java.util.ArrayList;
import java.util.List;

/** The users stored on a scale: one row each, its user number on the scale and the nickname. */
public class DeviceUserAdapter extends BaseAdapter {

    private final Context context;
    private List<DeviceUser> items = new ArrayList<>();

    public DeviceUserAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept, not copied: removing a user from it and notifying updates the rows. */
    public void setItems(List<DeviceUser> items) {
        // Null becomes an empty list, so getCount and getItem never meet null.
        this.items = items == null ? new ArrayList<DeviceUser>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeviceUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. After a removal, ids shift with the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused. Any other view is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        DeviceUser user = getItem(position);
        // A missing nickname shows as blank, so user 2 without a name reads "2   ".
        String name = user.getNickname() == null ? "" : user.getNickname();
        row.setText(user.getUserNo() + "   " + name);
        return row;
    }
}
