/*
 * Row of seven equal-width, clickable day labels whose on/off state lives in the selected array
 * and is read or written as a seven-character week string. The constructor creates the labels,
 * using locale short weekday names ordered by DAYS, and paints each one through show. setWeek
 * overwrites every day from a string, while a tap toggles one day, repaints it and reports the
 * whole new string to the listener.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Seven day buttons, Monday to Sunday, each on or off. The choice is read and written as the
 * devices' week string: seven '0'/'1' characters, Monday first ("1111100" = working days).
 */
public class WeekSelectLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Called only after a user tap, never from setWeek, with the full string as it is after the
     * toggle.
     */
    public interface OnWeekChangeListener {
        void onWeekChanged(View view, String week);
    }

    /**
     * Maps positions 0 to 6 to Calendar day constants, which index the array from
     * getShortWeekdays.
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * Index i is the i-th character of the week string, so index 0 is Monday.
     */
    private final boolean[] selected = new boolean[7];
    private final TextView[] dayViews = new TextView[7];
    private OnWeekChangeListener listener;

    public WeekSelectLayout(Context context) {
        this(context, null);
    }

    public WeekSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(names[DAYS[i]]);
            // The tag holds the day's index, which onClick reads back to find the day that was
            // tapped.
            day.setTag(i);
            day.setOnClickListener(this);
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews[i] = day;
            // Every day starts off, because a new boolean array holds only false.
            show(i);
        }
    }

    private void show(int index) {
        // A new oval background is built on each repaint; a selected day gets a filled circle with
        // white text, an unselected one a transparent background with grey text.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(selected[index] ? Color.rgb(0x2E, 0x9A, 0xFE) : Color.TRANSPARENT);
        dayViews[index].setBackground(bg);
        dayViews[index].setTextColor(selected[index] ? Color.WHITE : Color.GRAY);
        dayViews[index].setSelected(selected[index]);
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the days from a week string; missing or other characters count as off. */
    public void setWeek(String week) {
        for (int i = 0; i < 7; i++) {
            // For example, "101" selects Monday and Wednesday; the five missing characters leave
            // the rest off, and null turns every day off.
            selected[i] = week != null && i < week.length() && week.charAt(i) == '1';
            show(i);
        }
    }

    public String getWeek() {
        StringBuilder week = new StringBuilder(7);
        // Always exactly seven characters, one per day, Monday first.
        for (boolean day : selected) week.append(day ? '1' : '0');
        return week.toString();
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        // Tapping Sunday on "1111100" makes the week "1111101", which is the string the listener
        // receives.
        selected[i] = !selected[i];
        show(i);
        if (listener != null) listener.onWeekChanged(this, getWeek());
    }
}
