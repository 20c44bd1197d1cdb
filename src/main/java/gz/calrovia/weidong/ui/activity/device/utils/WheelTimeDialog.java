/*
 * Bottom sheet with two wheels for choosing a time as zero-padded hour and minute strings. build
 * fills the wheels with 00–23 and 00–59 and wires the buttons. It must run before the setters,
 * which use the wheels and dialog it creates. Confirm joins the two selected values as HH:mm for
 * the TimeSelectListener and closes the sheet.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelTimeDialog {
    private Context context;
    private Dialog dialog;

    private TextView titleView;

    private RecycleWheelView hourWheel;
    private WheelAdapter<String> hourAdapter;
    private RecycleWheelView minuteWheel;
    private WheelAdapter<String> minuteAdapter;

    private TextView cancelView;
    private TextView confirmView;
    /**
     * build fills these with zero-padded values; setHours may replace hours with any list from the
     * caller.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    private Display display;
    private TimeSelectListener callback;

    public WheelTimeDialog(Context context) {
        this.context = context;
        // The display captured here gives the screen width that build uses as the minimum width.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = m.getDefaultDisplay();
    }

    public WheelTimeDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycle_wheel_two, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        cancelView = (TextView) view.findViewById(R.id.cancel_text);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView = (TextView) view.findViewById(R.id.confirm_text);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Values come from each adapter at its wheel's selected position; e.g. hour
                    // position 8 and minute position 5 give "08:05".
                    callback.onClick(hourAdapter.getItemData(hourWheel.getSelectPosition())
                            + ":" + minuteAdapter.getItemData(minuteWheel.getSelectPosition()));
                }
                dialog.dismiss();
            }
        });

        hourWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view1);
        hourWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Each wheel's selection is copied into its adapter as it changes.
                hourAdapter.setSelectedPosition(pos);
            }
        });

        minuteWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view2);
        minuteWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                minuteAdapter.setSelectedPosition(pos);
            }
        });

        for (int i = 0; i < 24; i++) {
            // %02d pads to two digits, so 7 becomes "07"; setHour uses the same format to find a
            // match.
            hours.add(String.format("%02d", i));
        }
        hourAdapter = new WheelAdapter<>(context);
        hourAdapter.setData(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setLabel(context.getString(R.string.device_hour_str));
        hourWheel.setLabelTextSize(18);
        hourAdapter.notifyDataSetChanged();

        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        minuteAdapter = new WheelAdapter<>(context);
        minuteAdapter.setData(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setLabel(context.getString(R.string.device_min));
        minuteWheel.setLabelTextSize(18);
        minuteAdapter.notifyDataSetChanged();

        titleView = (TextView) view.findViewById(R.id.title_text);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with zero offsets anchors the sheet at the bottom, and the minimum
        // width from the screen makes it full width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void setHour(int hour) {
        // Hours outside 0–23 are ignored. Because setHours can replace the list, the position is
        // found by matching the padded text; e.g. hour 9 looks for "09". When nothing matches, it
        // falls back to index 0.
        if (hours == null || hour < 0 || hour > 23) {
            return;
        }

        int hourIndex = 0;
        for (int i = 0, hoursSize = hours.size(); i < hoursSize; i++) {
            String h = hours.get(i);
            if (String.format("%02d", hour).equals(h)) {
                hourIndex = i;

                break;
            }
        }
        hourWheel.setSelectedItem(hourIndex);
    }

    public void setMinute(int minute) {
        if (minute < 0 || minute > 59) {
            return;
        }
        // The minute is used directly as the position, because minutes holds 00–59 in order, so
        // each index equals its value.
        minuteWheel.setSelectedItem(minute);
    }

    /**
     * Swaps in the caller's list, used as given, together with a new adapter. The select listener
     * reads the hourAdapter field, so it updates this new adapter, and later confirms and setHour
     * calls read from this list.
     */
    public void setHours(List<String> hours) {
        this.hours = hours;
        hourAdapter = new WheelAdapter<>(context);
        hourAdapter.setData(hours);
        hourWheel.setAdapter(hourAdapter);
    }

    /**
     * Needs build first, since titleView is looked up there.
     */
    public WheelTimeDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public WheelTimeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public WheelTimeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * May be called before or after build, because confirm reads the field at click time.
     */
    public WheelTimeDialog setCallback(TimeSelectListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 时间选择事件
     */
    public interface TimeSelectListener {
        void onClick(String time);
    }
}
