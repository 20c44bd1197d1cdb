/*
 * Builds an AlertDialog whose view is a row of equal-width wheels made from the arguments that
 * newInstance stores. onCreateDialog adds a day wheel only for type 1, then hour and minute
 * wheels, each starting on its given value. Pressing OK turns the wheels' selected positions into
 * strings for the TimeSelectListener; cancel just closes. The listener is a plain field rather
 * than an argument, so a fragment rebuilt by the system has none until setTimeListener is called
 * again.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;

/**
 * Picks a time of the night: day (0 yesterday, 1 today), hour and minute wheels. The listener
 * gets the three choices as text ("1", "07", "05").
 */
public class WheelPickerDialog extends DialogFragment {

    public interface TimeSelectListener {
        void onTimeSelected(String dayOffset, String hour, String minute);
    }

    private TimeSelectListener timeListener;
    private RecycleWheelView dayWheel;
    private RecycleWheelView hourWheel;
    private RecycleWheelView minuteWheel;

    /** type 1 shows the day wheel; the others start on the given day offset, hour and minute. */
    public static WheelPickerDialog newInstance(int type, int dayOffset, int hour, int minute, String title) {
        WheelPickerDialog dialog = new WheelPickerDialog();
        // Keeping the start values in the arguments Bundle lets them survive the fragment being
        // recreated.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("dayOffset", dayOffset);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTimeListener(TimeSelectListener listener) {
        this.timeListener = listener;
    }

    /**
     * Sets the starting index on both the adapter and the wheel, then gives the wheel a 132dp
     * height and weight 1, so two or three wheels split the width equally.
     */
    private RecycleWheelView wheel(LinearLayout parent, List<String> items, int selected) {
        RecycleWheelView wheel = new RecycleWheelView(getContext());
        WheelAdapter<String> adapter = new WheelAdapter<>(getContext());
        adapter.setData(items);
        adapter.setSelectedIndex(selected);
        wheel.setAdapter(adapter);
        wheel.setSelectedItem(selected);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44 * 3, getResources().getDisplayMetrics());
        parent.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
        return wheel;
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        // Zero-padded to two digits with the English locale, so the labels are ASCII digits "00",
        // "01", … whatever the device locale.
        for (int i = 0; i < count; i++) list.add(String.format(Locale.ENGLISH, "%02d", i));
        return list;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Any type other than 1 shows only the hour and minute wheels.
        if (args.getInt("type") == 1) {
            List<String> days = new ArrayList<>();
            days.add(getString(R.string.common_yesterday));
            days.add(getString(R.string.common_today));
            // The offset doubles as the list index: 0 picks yesterday and 1 picks today, matching
            // the order the two items are added.
            dayWheel = wheel(wheels, days, args.getInt("dayOffset"));
        }
        // Item i of each number list shows i, so the hour and minute values serve directly as
        // start indexes.
        hourWheel = wheel(wheels, numbers(24), args.getInt("hour"));
        minuteWheel = wheel(wheels, numbers(60), args.getInt("minute"));
        return new AlertDialog.Builder(getContext())
                .setTitle(args.getString("title"))
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, OK only closes the dialog.
                        if (timeListener == null) return;
                        // When there is no day wheel, the offset given to newInstance is passed
                        // back unchanged. For example, type 2 with offset 1, and 7 and 5 chosen on
                        // the wheels, delivers "1", "07", "05".
                        String day = String.valueOf(dayWheel == null ? args.getInt("dayOffset") : dayWheel.getSelectPosition());
                        // Positions are formatted the same way as the labels, so each string
                        // equals the item shown on its wheel.
                        timeListener.onTimeSelected(day, String.format(Locale.ENGLISH, "%02d", hourWheel.getSelectPosition()),
                                String.format(Locale.ENGLISH, "%02d", minuteWheel.getSelectPosition()));
                    }
                })
                .create();
    }
}
