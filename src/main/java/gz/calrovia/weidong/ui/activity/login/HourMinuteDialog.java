/*
 * Builds a dialog anchored to the bottom of the screen, with two wheels for picking an hour and a
 * minute, and reports the choice as an "HH:mm" string plus the two wheel positions. build()
 * creates the views, adapters and Dialog that every setter and show() use, so it must run first.
 * Both lists hold zero-padded values starting at 00, so a wheel position equals its hour or minute
 * value. With limitToNow the lists stop at the current time, and moving the hour wheel rebuilds
 * the minute list through updateMinutes.
 */
package gz.calrovia.weidong.ui.activity.login;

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
import java.util.Calendar;
import java.util.List;

public class HourMinuteDialog {
    private Context context;
    /**
     * When true, the hours and minutes are capped at the time of day when build() runs, and the
     * minutes are capped again whenever the hour wheel lands on the current hour.
     */
    boolean limitToNow;

    public HourMinuteDialog(Context context, boolean limitToNow) {
        this.context = context;
        this.limitToNow = limitToNow;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private Display display;
    private Dialog dialog;

    private RecycleWheelView hourWheel;
    private RecycleWheelView minuteWheel;

    private TextView cancelText;
    private TextView titleText;
    private TextView confirmText;
    private WheelAdapter<String> hourAdapter;
    private WheelAdapter<String> minuteAdapter;

    public HourMinuteDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_recycle_wheel_two, null);
        // Makes the content at least as wide as the display, so the bottom sheet spans the screen.
        view.setMinimumWidth(display.getWidth());

        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the confirm button only dismisses the dialog. The string joins
                // the two selected labels, so positions 9 and 5 give "09:05". onSelect gets the
                // raw positions, which equal the hour and minute because both lists start at 00.
                if (listener != null) {
                    String time = hourAdapter.getItem(hourWheel.getSelectPosition()) + ":" + minuteAdapter.getItem(minuteWheel.getSelectPosition());
                    listener.onClick(time);
                    listener.onSelect(hourWheel.getSelectPosition(), minuteWheel.getSelectPosition());
                }
                dialog.dismiss();
            }
        });

        hourWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view1);

        hourWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelect(int pos) {
                hourAdapter.setSelectPosition(pos);
            }
        });
        minuteWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view2);

        minuteWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelect(int pos) {
                minuteAdapter.setSelectPosition(pos);

            }
        });

        // Example at 14:37 with limitToNow: the hours are 00..14 (15 items) and the minutes 00..37
        // (38 items). Without it they are 00..23 and 00..59. Items are appended to the existing
        // lists.
        if (limitToNow) {
            Calendar calendar = Calendar.getInstance();
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);
            for (int i = 0; i <= nowHour; i++) {
                hours.add(String.format("%02d", i));
            }
            for (int m = 0; m <= nowMinute; m++) {
                minutes.add(String.format("%02d", m));
            }
        } else {
            for (int i = 0; i < 24; i++) {
                hours.add(String.format("%02d", i));
            }
            for (int m = 0; m < 60; m++) {
                minutes.add(String.format("%02d", m));
            }
        }

        hourAdapter = new WheelAdapter<String>(context);
        hourAdapter.setData(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setLabel("");
        hourWheel.setLabelTextSize(18);
        hourAdapter.notifyDataSetChanged();
        minuteAdapter = new WheelAdapter<String>(context);
        minuteAdapter.setData(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setLabel("");
        minuteWheel.setLabelTextSize(18);
        minuteAdapter.notifyDataSetChanged();
        titleText = (TextView) view.findViewById(R.id.title_text);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        dialogWindow.setAttributes(layoutParams);
        // Registered after both adapters exist. On each hour change it stores the position and
        // rebuilds the minute list, so returning to the current hour trims the minutes to the
        // current minute again.
        hourWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelect(int pos) {
                hourAdapter.setSelectPosition(pos);
                int hour = hourAdapter.getSelectPosition();
                updateMinutes(hour);
            }
        });
        return this;
    }

    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    /**
     * nowHour is an hour-wheel position, used as the hour because the list starts at 00. Example
     * at 14:37 with limitToNow: position 14 gives minutes 00..37 and position 9 gives 00..59.
     * Without limitToNow it is always 00..59. The shared list is cleared and refilled in place,
     * then passed back to the adapter.
     */
    private void updateMinutes(int nowHour) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        minutes.clear();

        if (nowHour == hour && limitToNow) {
            for (int i = 0; i <= minute; i++) {
                minutes.add(String.format("%02d", i));
            }
        } else {
            for (int i = 0; i < 60; i++) {
                minutes.add(String.format("%02d", i));
            }
        }
        minuteAdapter.setData(minutes);
        minuteAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for the row whose label matches the zero-padded hour, so it also works on a capped
     * list. Input outside 0..23 is ignored, and an hour missing from a capped list selects row 0.
     */
    public void selectHour(int passedHour) {
        if (hours == null || passedHour < 0 || passedHour > 23) {
            return;
        }
        int hour = 0;
        for (int i = 0, size = hours.size(); i < size; i++) {
            String item = hours.get(i);
            String toSelect = String.format("%02d", passedHour);
            if (toSelect.equals(item)) {
                hour = i;
                break;
            }
        }
        hourWheel.setSelectedItem(hour);
    }

    /**
     * Uses m directly as the row index, which matches the minute because the list starts at 00.
     * Values outside 0..59 are ignored.
     */
    public void selectMinute(int m) {
        if (m < 0 || m > 59) {
            return;
        }
        minuteWheel.setSelectedItem(m);
    }

    /**
     * Uses titleText from build(). Like setCancelable, setCanceledOnTouchOutside and show(), it
     * needs build() to have run first, and each setter returns this for chaining.
     */
    public HourMinuteDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public HourMinuteDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public HourMinuteDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TimeSelectListener listener;

    public HourMinuteDialog setOnTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks fire from the confirm button: onClick first with the "HH:mm" text, then
     * onSelect with the two wheel positions.
     */
    public interface TimeSelectListener {
        void onSelect(int hour, int minute);
        void onClick(String time);
    }

}
