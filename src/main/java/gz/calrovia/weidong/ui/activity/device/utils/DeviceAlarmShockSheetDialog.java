/*
 * Bottom action sheet that lists text items, each with its own click listener. Callers build the
 * sheet, add items with addItem, and then call refreshItems to hand them to the list adapter
 * before show. Tapping a row calls that row's listener with its position and closes the sheet,
 * while the cancel text only closes it.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmShockSheetDialog {
    private Context context;
    private Dialog dialog;

    private TextView cancelView;
    private SheetItemAdapter adapter;
    private ListView listView;
    private List<SheetItem> items;

    private Display display;
    private boolean cancelable = false;

    public DeviceAlarmShockSheetDialog(Context context) {
        this.context = context;
        // The display captured here supplies the screen width that build sets as the sheet's
        // minimum width.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = m.getDefaultDisplay();
    }

    public DeviceAlarmShockSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.device_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        listView = (ListView) view.findViewById(R.id.dialog_listview);
        adapter = new SheetItemAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into items, so the rows must come from the list
                // passed to the adapter in refreshItems.
                items.get(position).listener.onClick(position);
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with zero offsets pins the sheet to the bottom edge, and the minimum
        // width set on the view makes it span the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public DeviceAlarmShockSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DeviceAlarmShockSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The list is created on first use, and duplicates are allowed. addItem only records an item,
     * so new items stay hidden until refreshItems runs.
     */
    public DeviceAlarmShockSheetDialog addItem(String item, SheetItemColor color, SheetItemClickListener listener) {
        if (items == null)
            items = new ArrayList<SheetItem>();
        items.add(new SheetItem(item, color, listener));
        return this;
    }

    //刷新数据
    public void refreshItems() {
        // Does nothing while no items have been added, which leaves the adapter's earlier data in
        // place.
        if (items != null && items.size() > 0) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }


    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a hex color string returned by getName. setName changes it for
         * that constant everywhere, because enum constants are shared.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#414141");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds one row's text, color and click listener; being an inner class, each instance keeps a
     * reference to its dialog.
     */
    public class SheetItem {
        String text;
        SheetItemColor color;
        SheetItemClickListener listener;


        public SheetItem(String text, SheetItemColor color, SheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Item点击事件监听
     */
    public interface SheetItemClickListener {
        /**
         * Receives the position of the tapped row.
         */
        void onClick(int which);
    }

    //自定义适配器类
    public class SheetItemAdapter extends ListDataAdapter<SheetItem> {


        public SheetItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.device_alarm_period_item, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.alarmShockTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.timeView.setText(items.get(pos).text);
            return convertView;
        }

        private class ViewHolder {
            public TextView timeView;
        }

    }


}
