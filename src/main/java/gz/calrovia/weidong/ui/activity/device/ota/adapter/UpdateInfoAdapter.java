/*
 * Adapter that shows each update-info string in a row inflated from listitem_device_update_info.
 * It reuses recycled rows through a ViewHolder stored in the row's tag.
 */
package gz.calrovia.weidong.ui.activity.device.ota.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class UpdateInfoAdapter extends BaseListAdapter<String> {
    public UpdateInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView) {
        ViewHolder holder = null;
        // A row is inflated and gets a holder as its tag only when no recycled view is passed in;
        // a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_device_update_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(items.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView contentView;

        ViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.ldui_content_tv);
        }

        public void setContent(String message) {
            contentView.setText(message);
        }
    }
}
