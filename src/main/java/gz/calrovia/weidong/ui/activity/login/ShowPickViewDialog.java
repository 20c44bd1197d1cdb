/*
 * Shows a bottom dialog with one to three scroll wheels for picking a value: a birth year or date,
 * a recent date and time, weight, height, waist, blood glucose, a heart-rate range, pulse, gender
 * or a weight unit. A dialog type integer, written into the argument bundle by the static
 * factories, makes createDialog inflate a layout and call a setup method, and most setups then
 * call setupWheelsByType to fill the adapters. Initial positions are applied in one-shot global
 * layout listeners, because the wheels can only be positioned after layout. Select listeners copy
 * each wheel position into its adapter and rebuild dependent columns, such as days for a month or
 * decimals for an integer. onClick reads the positions and reports them through one of three
 * listener interfaces; initial values and setters must be in place before the dialog is created,
 * because they are read while it is built.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.UnitWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 滑动控件
 */

public class ShowPickViewDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read from "extra_type" in onCreate and used in three places: createDialog uses it to pick
     * the layout, setupWheelsByType to pick the data, and onClick to pick the result format. Per
     * the case comments and branches: 1 year picker, 2 weight, 3 height in cm, 4 waist in cm, 5
     * gender, 6 recent date and time, 7 unit, 8 date capped at the initial date, 9 range, 10 and
     * 11 height and waist in feet and inches, 12 glucose, 13 pulse.
     */
    @DialogType
    private int dialogType;
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * The integer column in the cm and feet-inch height and waist layouts; its adapter is
     * monthAdapter.
     */
    private RecycleWheelView heightIntegerWheel;
    /**
     * The unit column. Only the cm layout has it, so only the cm setup looks it up.
     */
    private RecycleWheelView heightUnitWheel;
    /**
     * Decimal column for height and waist; in feet-inch mode it shows inches 0 to 11.
     */
    private RecycleWheelView heightDecimalWheel;
    /**
     * The only wheel in the single-column layout, which serves gender, unit, range, pulse and any
     * unknown type.
     */
    private RecycleWheelView dataWheel;
    private TextView titleView;
    /**
     * Optional text from "extra2_type". loadRangeData uses it as the title, and loadWeightData
     * uses it once as a title override.
     */
    private String extraText;
    /**
     * Integer-part strings for height and feet-inch waist; onClick reads the chosen string back
     * through monthAdapter.
     */
    private List<String> heightValues;
    /**
     * Adapter for dataWheel, rebuilt by each single-column loader.
     */
    private WheelAdapter<String> valueAdapter;
    private UnitWheelAdapter<String> weightUnitAdapter;
    private UnitWheelAdapter<String> heightUnitAdapter;
    /**
     * Raw-typed adapter for the height and waist decimal column; onClick casts its items to
     * String.
     */
    private WheelAdapter decimalAdapter;
    /**
     * Integer-part strings for waist in cm, 30 to 270.
     */
    private List<String> waistValues;
    /**
     * Full decimal list that the integer listeners restore whenever the integer is not the cap
     * value.
     */
    private List<String> heightDecimalValues;

    /**
     * Receives the result for every type except 1, 6 and 8.
     */
    private ValueSelectListener valueListener;
    /**
     * Receives the three display strings for type 6.
     */
    private DateSelectListener dateListener;
    /**
     * Receives numeric year, month and day for types 1 and 8.
     */
    private IntDateSelectListener intDateListener;
    /**
     * Text form of the starting value. Its format depends on the type: a decimal number for
     * weight, height and waist, "state:value" for glucose, and the item text itself for the
     * single-wheel types. Null means each loader's default position is used.
     */
    private String initialValue = null;
    /**
     * Starting year, month and day for the date pickers. These stay in plain fields rather than
     * the argument bundle, so only the instance built by newYearInstance or newDateInstance
     * carries them. In type 8 they also cap the lists: years, months and days all stop at these
     * values.
     */
    private int initialYear = 1991;
    private int initialMonth = 10;
    private int initialDay = 20;
    /**
     * The cm height loop uses i < maxCmHeight, so the list runs 30 to 270, which is 241 entries;
     * 270 is the value the integer listener treats as the cap.
     */
    private final int maxCmHeight = 271;//身高 最大cm
    private final int minCmHeight = 30;//身高 最小cm
    /**
     * Not read anywhere in the shown code.
     */
    private final int defaultCmHeight = 170;//身高 defaultcm
    /**
     * Used the same way as the height bounds, giving waist values 30 to 270.
     */
    private final int maxWaistCm = 271;//腰围 最大cm
    private final int minWaistCm = 30;//腰围 最小cm

    /**
     * Reads the hour of day, 0 to 23, in the default time zone of Calendar.getInstance().
     */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Minute of the hour, 0 to 59, read the same way as getHour.
     */
    public static int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Stores only the type. onCreate therefore reads start and end as 0, which loadRangeData turns
     * into its defaults, and reads extraText as null.
     */
    public static ShowPickViewDialog newInstance(int type) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Used for the range dialog (type 9): start and end bound the values and extra becomes the
     * title. They are stored as boxed Integers via putSerializable, which onCreate's getInt can
     * still read.
     */
    public static ShowPickViewDialog newInstanceWithExtras(int type, int start, int end
            , String extra) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", type);
        bundle.putSerializable("start_type", start);
        bundle.putSerializable("end_type", end);
        bundle.putSerializable("extra2_type", extra);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Type plus a title string, as used by loadRangeData or the weight title override.
     */
    public static ShowPickViewDialog newInstanceWithText(int type, String extra) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", type);
        bundle.putSerializable("extra2_type", extra);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds a type 1 (birth year style) picker. The date goes into fields, not the bundle, so it
     * is not restored if the framework re-creates the fragment.
     */
    public static ShowPickViewDialog newYearInstance(int year, int month, int day) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.initialYear = year;
        dialog.initialMonth = month;
        dialog.initialDay = day;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", 1);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds a type 8 picker, in which the given date is also the latest selectable date.
     */
    public static ShowPickViewDialog newDateInstance(int year, int month, int day) {
        ShowPickViewDialog dialog = new ShowPickViewDialog();
        dialog.initialYear = year;
        dialog.initialMonth = month;
        dialog.initialDay = day;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_type", 8);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Unpacks the arguments before onCreateDialog runs. Every factory writes "extra_type", and the
     * unboxing cast here requires it. getInt returns 0 for a missing start or end, and extraText
     * stays null when "extra2_type" is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogType = (Integer) getArguments().getSerializable("extra_type");
        extraText = (String) getArguments().getSerializable("extra2_type");
        startType = getArguments().getInt("start_type");
        endType = getArguments().getInt("end_type");
    }


    /**
     * Delegates to createDialog, so the whole view tree is built each time the framework asks for
     * the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog();
    }

    /**
     * Range bounds for type 9. A value of 0 means no bound was given, and loadRangeData then uses
     * 40 and 220.
     */
    private int startType;
    private int endType;
    /**
     * Picks a layout and setup method by dialogType and applies the slide animation style to the
     * window before setting the content. Types 3 and 4 share a layout and setup, as do 10 and 11;
     * types 1 and 8 share a layout but load different ranges. Every other type, including 5, 7, 9
     * and 13, falls to the single-wheel branch.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.wheel_style);
        if (dialogType == 1) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_year_wheel_frag, null);
            // The animation is set through the window's current attributes object, in the same way
            // in every branch.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupYearWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 2) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_weight, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupWeightWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 6) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_date, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupOneTwoThreeWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 8) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_year_wheel_frag, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupYearMonthDayWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 3) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_height, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupHeightCmWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 4) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_height, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupHeightCmWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 10 || dialogType == 11) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_height_inch, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupHeightInchWheels(contentView);
            dialog.setContentView(contentView);
        } else if (dialogType == 12) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_blood_glucose, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupGlucoseWheels(contentView);
            dialog.setContentView(contentView);
        } else {

            // Catch-all branch: setupSingleWheel then calls setupWheelsByType, which loads data
            // only for the types it lists.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_frag, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
            setupSingleWheel(contentView);
            dialog.setContentView(contentView);
        }
        return dialog;
    }

    /**
     * Glucose value column (mmol style tenths) and the meal state column, used only by type 12.
     */
    private RecycleWheelView glucoseValueWheel;
    private RecycleWheelView glucoseStateWheel;

    /**
     * Adapters for the state and value columns; onClick joins their chosen items with ":".
     */
    private WheelAdapter<String> glucoseStateAdapter;
    private WheelAdapter<String> glucoseAdapter;

    /**
     * The views must be found before setupWheelsByType runs, because loadGlucoseData sets labels
     * and adapters on both wheels. The select listeners then keep the adapters' selected index in
     * step with the wheel.
     */
    private void setupGlucoseWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        glucoseStateWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_state_wv);
        glucoseValueWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_glucose_wv);
        setupWheelsByType();
        glucoseStateWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                // A -1 index is skipped so the adapter only ever stores a real position.
                if (index != -1)
                    glucoseStateAdapter.setSelectedIndex(index);
            }
        });

        glucoseValueWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {

                if (index != -1)
                    glucoseAdapter.setSelectedIndex(index);
            }
        });
        // Three rows are visible for the short state list and five for the long value list.
        glucoseStateWheel.setLableTextColor(getResources().getColor(R.color.main_blue));
        glucoseStateWheel.setVisibleItem(3);
        glucoseValueWheel.setVisibleItem(5);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
    }

    /**
     * First year of the type 8 list; 0 means fall back to 99 years before the current year.
     */
    private int startYear = 0;

    /**
     * Only loadDateData reads this, so it must be called before the dialog is created.
     */
    public void setStartYear(int years) {
        startYear = years;
    }
    /**
     * Builds three state labels and the glucose values from 1.1 upward in steps of 0.1, then
     * positions both wheels after layout. Formatting with "%.1f" hides the drift of repeated +0.1
     * additions, so each entry reads as a clean tenth such as "5.6".
     */
    private void loadGlucoseData() {
        glucoseStateValues = new ArrayList<>();
        glucoseStateValues.add(getString(R.string.me_doctor_fasting));
        glucoseStateValues.add(getString(R.string.me_doctor_random));
        glucoseStateValues.add(getString(R.string.me_doctor_food_after));
        glucoseStateWheel.setLabel("");
        glucoseValueWheel.setLabel(getString(R.string.me_doctor_glucose_unit));

        glucoseStateAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<>(getContext());
        glucoseAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<>(getContext());

        glucoseValues = new ArrayList<>();
        double minGlucose = 1.1;
        double maxGlucose = 33.4;

        while (minGlucose < maxGlucose) {
            // Locale.ENGLISH forces a dot decimal separator, so entries can match Java's Double
            // text in the initial lookup and in the value reported by onClick.
            glucoseValues.add(String.format(Locale.ENGLISH, "%.1f", minGlucose));
            minGlucose += 0.1;
        }

        glucoseAdapter.setData(glucoseValues);
        glucoseStateAdapter.setData(glucoseStateValues);

        glucoseValueWheel.setAdapter(glucoseAdapter);
        glucoseStateWheel.setAdapter(glucoseStateAdapter);

        // 初始值格式为 "状态:数值"
        final String state;
        final double initialGlucose;
        if (initialValue != null) {
            // The initial value must contain ":" followed by a number; otherwise result[1] or
            // Double.valueOf throws while the dialog is being built.
            String[] result = initialValue.split(":");
            state = result[0];
            initialGlucose = Double.valueOf(result[1]);
        } else {
            state = null;
            initialGlucose = 0;
        }

        // Selecting must wait for the first layout. The listener removes itself so the selection
        // happens once and does not undo later scrolling.
        glucoseStateWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    glucoseStateWheel.setSelectedItem(glucoseStateValues.indexOf("empty stomach"));
                } else {
                    // Finds the state by exact label text; an unknown label gives index -1.
                    glucoseStateWheel.setSelectedItem(glucoseStateValues.indexOf(state));
                }
                glucoseStateWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        glucoseValueWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    glucoseValueWheel.setSelectedItem(glucoseValues.indexOf(60.0));
                } else {
                    // initialGlucose + "" gives Java's Double text, for example 5.6 gives "5.6", which
                    // matches the "%.1f" entries. A value such as 5.0 gives "5.0" and still
                    // matches. Values with more decimals, or outside the range, return -1.
                    glucoseValueWheel.setSelectedItem(glucoseValues.indexOf(initialGlucose + ""));
                }
                glucoseValueWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private List<String> glucoseStateValues;
    private List<String> glucoseValues;

    /**
     * Used for types 10 and 11. setupWheelsByType fills feet 1 to 8 and inches 0 to 11. Feet never
     * equal 270, so the cap branch in the integer listener does not match here, and each change
     * resets the inch column to the full 0 to 11 list.
     */
    private void setupHeightInchWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        heightIntegerWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_height_integer_wv);
        heightDecimalWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_height_decimal_wv);
        setupWheelsByType();
        heightIntegerWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);

                    if (dialogType == 4) {
                    }
                    List<String> decimalValues = new ArrayList<>();
                    // Compares the chosen integer text as a number against the 270 cap shared with
                    // the cm lists.
                    if (270 == Integer.valueOf(monthAdapter.getItem(index))) {
                        decimalValues.add("0");
                        decimalAdapter.setData(decimalValues);
                        heightDecimalWheel.setSelectedItem(0);
                    } else {
                        decimalValues.addAll(heightDecimalValues);
                        decimalAdapter.setData(decimalValues);
                    }
                }
            }
        });

        heightDecimalWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {

                if (index != -1)
                    decimalAdapter.setSelectedIndex(index);
            }
        });
        // Three rows are visible for the integer column and five for the decimal column.
        heightIntegerWheel.setLableTextColor(getResources().getColor(R.color.main_blue));
        heightIntegerWheel.setVisibleItem(3);
        heightDecimalWheel.setVisibleItem(5);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
    }

    /**
     * Only setupWeightWheels reads this, to lock or unlock the unit wheel, so it has to be set
     * before the dialog is created.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private boolean scrollEnabled = true;
    /**
     * Used for types 3 and 4, with loadHeightCmData or loadWaistCmData filling the lists. When the
     * integer reaches 270, the decimal column is replaced by the single entry "0" and reset to it,
     * so the result cannot go above 270.0. Scrolling back to 269 restores the full 0 to 9 list.
     */
    private void setupHeightCmWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        heightIntegerWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_height_integer_wv);
        heightDecimalWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_height_decimal_wv);
        heightUnitWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_unit_wv);
        setupWheelsByType();
        heightIntegerWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);
                    if (dialogType == 4) {
                    }
                    List<String> decimalValues = new ArrayList<>();
                    if (270 == Integer.valueOf(monthAdapter.getItem(index))) {
                        decimalValues.add("0");
                        decimalAdapter.setData(decimalValues);
                        // Re-selecting position 0 keeps the wheel inside the new one-item list.
                        heightDecimalWheel.setSelectedItem(0);
                    } else {
                        decimalValues.addAll(heightDecimalValues);
                        decimalAdapter.setData(decimalValues);
                    }
                }
            }
        });

        heightDecimalWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {

                if (index != -1)
                    decimalAdapter.setSelectedIndex(index);
            }
        });
        heightIntegerWheel.setLableTextColor(getResources().getColor(R.color.main_blue));
        heightIntegerWheel.setVisibleItem(3);
        heightDecimalWheel.setVisibleItem(5);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
    }

    /**
     * Three date-style wheels. Types 1 and 8 use them as year, month and day; type 6 reuses them
     * as date, hour and minute.
     */
    private RecycleWheelView yearWheel;
    private RecycleWheelView monthWheel;
    private RecycleWheelView dayWheel;
    private WheelAdapter<Integer> yearAdapter;
    /**
     * Shared adapter: month names for dates, hours for type 6, and the integer column for weight,
     * height and waist. Whichever loader ran last owns it.
     */
    private WheelAdapter<String> monthAdapter;
    private WheelAdapter<String> dayAdapter;

    /**
     * Used for type 8. It bypasses setupWheelsByType and loads data straight from loadDateData
     * once the buttons are wired.
     */
    private void setupYearMonthDayWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        yearWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_year_wv);
        yearWheel.setLabelGravity(Gravity.LEFT);
        monthWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_month_wv);
        dayWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_day_wv);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        loadDateData();
    }

    /**
     * Builds lists that end at the initial date: years from startYear (or currentYear − 99) up to
     * initialYear, months 1 to initialMonth, days 01 to initialDay. For example, with startYear 0
     * and current year Y, the years run from Y−99 to initialYear; if initialYear is earlier than
     * the first year, the list is empty.
     */
    private void loadDateData() {
        titleView.setText(getResources().getString(R.string.common_date));
        final String[] months_big = getResources().getStringArray(R.array.common_month_array);

        // 年份、月份
        yearAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<Integer>(getContext());
        yearAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        monthAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        // 天数
        dayAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        dayAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        yearWheel.setLabel("");
        Date date = new Date(System.currentTimeMillis());
        // Date.getYear counts from 1900, so 1900 is added back; maxYear is one past the current
        // year.
        int currenYear = date.getYear() + 1900;
        final int maxYear = currenYear + 1;
        final int minYear = maxYear - 100;
        final List<Integer> years = new ArrayList<Integer>();
        int tempMinYear = minYear;
        if (startYear != 0) {
            tempMinYear = startYear;
        }

        while (tempMinYear <= initialYear) {
            years.add(tempMinYear++);
        }
        yearAdapter.setData(years);
        yearWheel.setAdapter(yearAdapter);

        monthWheel.setLabel("");
        List<String> months = new ArrayList<String>();
        // initialMonth is 1-based and indexes the month name array directly, so it must be between
        // 1 and the array length.
        for (int month = 1; month <= initialMonth; month++) {
            months.add(months_big[month - 1]);
        }
        monthAdapter.setData(months);
        monthWheel.setAdapter(monthAdapter);

        dayWheel.setLabel("");
        final List<String> days = new ArrayList<String>();
        for (int day = 1; day <= initialDay; day++) {
            // Days are zero-padded, such as "07", so lookups and onClick parsing work on the same
            // text.
            days.add(String.format("%02d", day));
        }
        dayAdapter.setData(days);
        dayWheel.setAdapter(dayAdapter);

        // Changing the year rebuilds months and days through updateDaysForMonth; the month passed
        // is the adapter's 0-based index.
        yearWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    yearAdapter.setSelectedIndex(index);

                    int year = yearAdapter.getItem(index);
                    int month = monthAdapter.getSelectedIndex();
                    updateDaysForMonth(year, month);
                }
            }
        });

        monthWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int index) {

                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);
                    Log.e(tag, " month change");
                    // Reads the year from the adapter's stored selection, which the year listener
                    // keeps current.
                    int year = yearAdapter.getSelectedItem();
                    int month = monthAdapter.getSelectedIndex();
                    updateDaysForMonth(year, month);
                }
            }
        });

        dayWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    dayAdapter.setSelectedIndex(index);
                }
            }
        });

        Log.e(tag, " year=" + initialYear + " month=" + initialMonth + " day=" + initialDay);
        // Runs once after layout. A zero field picks a fixed index (76, 10 or 20). A year outside
        // [minYear, maxYear) is replaced by maxYear − 10, and the chosen year is then looked up in
        // the list, which gives -1 if it is absent.
        yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 设置默认值
                if (initialYear == 0) {
                    yearWheel.setSelectedItem(76);
                } else {
                    if (initialYear < minYear || initialYear >= maxYear) {
                        initialYear = maxYear - 10;
                    }

                    yearWheel.setSelectedItem(years.indexOf(initialYear));
                }

                if (initialMonth == 0) {
                    monthWheel.setSelectedItem(10);
                } else {

                    monthWheel.setSelectedItem(initialMonth - 1);
                }

                if (initialDay == 0) {
                    dayWheel.setSelectedItem(20);
                } else {

                    // Looks the day up by its padded text rather than by day − 1, so this works
                    // whatever the first day in the list is.
                    dayWheel.setSelectedItem(days.indexOf(String.format("%02d", initialDay)));
                }

                yearWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Used for type 6. The year, month and day fields are reused for the date, hour and minute
     * columns, and all three labels are cleared.
     */
    private void setupOneTwoThreeWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        yearWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_one_wv);
        yearWheel.setLabelGravity(Gravity.LEFT);
        monthWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_two_wv);
        dayWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_three_wv);

        yearWheel.setLabel("");
        monthWheel.setLabel("");
        dayWheel.setLabel("");

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        loadRecentDateData();
    }

    private WheelAdapter<String> dateAdapter;

    /**
     * Builds about two years of day labels ending with the "today" string, then reverses them so
     * today comes first. It also builds hours 00 to the current hour and minutes 00 to the current
     * minute, so the first date's time cannot be in the future, and it wires the listeners that
     * rebuild hours and minutes when the date or hour changes.
     */
    private void loadRecentDateData() {

        titleView.setText(ApplicationHolder.getApplication().getString(R.string.common_date));

        // 日期
        dateAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        dateAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        dateAdapter.setCustomTextSize(true);
        dateAdapter.setTextSize(19);
        // 小时
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        monthAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        monthAdapter.setCustomTextSize(true);
        monthAdapter.setTextSize(17);
        // 分钟
        dayAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        dayAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        dayAdapter.setCustomTextSize(true);
        dayAdapter.setTextSize(21);

        // 设置默认值
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Date todayDate = new Date();
        List<String> datelist = new ArrayList<String>();

        // Both sides of the later comparison use Date.getYear, so the 1900 offset cancels out.
        int nowYear = date.getYear();
        //最早为两年前
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -2);
        date = calendar.getTime();

        // Number of whole days between two years ago and now: the second counts are subtracted and
        // divided by 86400, and integer division drops any partial day. A span of 730 days adds
        // 730 labels.
        int days = ((int) (todayDate.getTime() / 1000) - (int) (date.getTime() / 1000)) / 3600 / 24;
        while (days > 0) {
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();
            SimpleDateFormat dayFormat;
            // Dates in the current year drop the year; older ones show it, which keeps labels
            // short near the top of the list.
            if (nowYear == date.getYear()) {
                dayFormat = new SimpleDateFormat("MM月dd日");
            } else {
                dayFormat = new SimpleDateFormat("yyyy年M月d日");

            }
            // The final iteration reaches today's date and gets the localized "today" label
            // instead of a formatted one. updateHourMinute checks for that label.
            if (days == 1) {
                datelist.add(ApplicationHolder.getApplication().getString(R.string.common_today));
            } else {
                datelist.add(dayFormat.format(date));
            }
            days--;
        }
        // Reversing puts today at index 0 and the oldest date last.
        Collections.reverse(datelist);
        dateAdapter.setData(datelist);
        yearWheel.setAdapter(dateAdapter);

        final List<String> hours = new ArrayList<String>();
        int currentHour = getHour(todayDate);
        for (int i = 0; i <= currentHour; i++) {
            hours.add(StringFormatter.format("%02d", i));
        }
        monthAdapter.setData(hours);
        monthWheel.setAdapter(monthAdapter);
        int nowHour = getHour(todayDate);
        System.out.println("~~~~~~~~~" + nowHour);
        // After layout, the hour selection is posted to the wheel's queue so it runs after the
        // current pass; it selects the last entry, the current hour.
        monthWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hours != null && hours.size() > 0) {
                    monthWheel.post(new Runnable() {
                        @Override
                        public void run() {
                            monthWheel.setSelectedItem(hours.size()-1);
                        }
                    });
                }
                monthWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final List<String> minutes = new ArrayList<String>();
        int currentMinute = getMinute(todayDate);
        for (int i = 0; i <= currentMinute; i++) {
            minutes.add(StringFormatter.format("%02d", i));
        }
        dayAdapter.setData(minutes);
        dayWheel.setAdapter(dayAdapter);

        int nowMinute = getMinute(todayDate);
        System.out.println("~~~~~~~~~" + nowMinute);
        dayWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (minutes != null && minutes.size() > 0) {
                    dayWheel.post(new Runnable() {
                        @Override
                        public void run() {
                            // Selects the last minute, the current minute, in the same deferred
                            // way as the hour.
                            dayWheel.setSelectedItem(minutes.size() - 1);
                        }
                    });
                }
                dayWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        yearWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {

                    dateAdapter.setSelectedIndex(index);
                    Log.i(tag, "onSelectChanged: ~~dev~~" + monthAdapter.getSelectedItem());
                    // The hour text such as "05" is parsed to 5 before updateHourMinute compares
                    // it with the current hour.
                    updateHourMinute(dateAdapter.getItem(index), Integer.valueOf(monthAdapter.getSelectedItem()));
                }
            }
        });

        monthWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int index) {

                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);
                    Log.e(tag, " month change");
                    // Uses the newly chosen hour together with the date adapter's stored
                    // selection.
                    updateHourMinute(dateAdapter.getSelectedItem(), Integer.valueOf(monthAdapter.getItem(index)));
                }
            }
        });

        dayWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    dayAdapter.setSelectedIndex(index);
                }
            }
        });
    }

    /**
     * For a date ending with the "today" label, hours are 00 to the current hour, and minutes are
     * 00 to the current minute when that hour is chosen or 00 to 59 for an earlier hour. For any
     * other date, all 24 hours and 60 minutes are offered. For example, at 14:37 with today
     * selected, hour 14 gives minutes 00 to 37 and hour 9 gives 00 to 59. A later hour matches
     * neither branch, so the minutes are left as they were.
     */
    private void updateHourMinute(String yearStr, int hourStr) {//yearStr 年-月-日  hourStr 小时
        if (!StringUtils.isEmpty(yearStr) && (!StringUtils.isEmpty("" + hourStr))) {
            Date todayDate = new Date();
            final List<String> hours = new ArrayList<String>();
            int currentHour = getHour(todayDate);
            if (yearStr.endsWith(getString(R.string.common_today))) {
                for (int i = 0; i <= currentHour; i++) {
                    hours.add(StringFormatter.format("%02d", i));
                }
                monthAdapter.setData(hours);
                // If the stored hour index is past the new list, the wheel is moved to the last
                // hour after the next layout.
                if (monthAdapter.getSelectedIndex() > currentHour) {
                    monthWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            monthWheel.setSelectedItem(hours.size()-1);
                            monthWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
                final List<String> minutes = new ArrayList<String>();
                int currentMinute = getMinute(todayDate);
                if (hourStr == currentHour) {
                    for (int i = 0; i <= currentMinute; i++) {
                        minutes.add(StringFormatter.format("%02d", i));
                    }
                    dayAdapter.setData(minutes);
                    if (dayAdapter.getSelectedIndex() > currentMinute) {
                        dayWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                dayWheel.setSelectedItem(minutes.size());
                                dayWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else if (hourStr < currentHour) {
                    for (int minute = 0; minute < 60; minute++) {
                        minutes.add(StringFormatter.format("%02d", minute));
                    }
                    dayAdapter.setData(minutes);
                }
            } else {
                for (int hour = 0; hour < 24; hour++) {
                    hours.add(StringFormatter.format("%02d", hour));
                }
                monthAdapter.setData(hours);
                final List<String> minutes = new ArrayList<String>();
                for (int minute = 0; minute < 60; minute++) {
                    minutes.add(StringFormatter.format("%02d", minute));
                }
                dayAdapter.setData(minutes);
            }
        }
    }

    /**
     * Weight columns: integer part, one decimal digit, and unit. The integer column shares
     * monthAdapter.
     */
    private RecycleWheelView weightIntegerWheel;
    private RecycleWheelView weightDecimalWheel;
    private RecycleWheelView weightUnitWheel;
    private WheelAdapter weightDecimalAdapter;
    private List<String> weightValues;
    private List<String> weightDecimalValues;

    /**
     * Used for type 2. loadWeightData is called directly rather than through setupWheelsByType, so
     * its data is loaded once. The scroll flag is applied to the unit wheel first.
     */
    private void setupWeightWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        weightIntegerWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_weight_integer_wv);
        weightDecimalWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_weight_decimal_wv);
        weightUnitWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_unit_wv);
        weightUnitWheel.setEnableScroll(scrollEnabled);

        loadWeightData();

        weightDecimalWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    weightDecimalAdapter.setSelectedIndex(index);
                }
            }
        });
        // The cap is 150 kg, or kgToLbs(150) truncated to int when the unit is pounds. At the cap,
        // the decimals shrink to "0", so 150 kg can only be sent as "150.0".
        weightIntegerWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);
                    int maxWeightValue = 150;
                    String unit = weightUnitAdapter.getSelectedItem();
                    if (UnitUtil.WeightUnit.LB.getUnit().equals(unit)) {
                        maxWeightValue = (int) UnitUtil.kgToLbs(150);
                    }
                    List<String> decimalValues = new ArrayList<>();
                    if (maxWeightValue == Integer.valueOf(monthAdapter.getItem(index))) {
                        decimalValues.add("0");
                        weightDecimalAdapter.setData(decimalValues);
                        weightDecimalWheel.setSelectedItem(0);
                    } else {
                        decimalValues.addAll(weightDecimalValues);
                        weightDecimalAdapter.setData(decimalValues);
                    }
                }
            }
        });

        // Rebuilds the integer list for the chosen unit and jumps to 110 lb or 55 kg, then resets
        // the decimal to 0. loadWeightData puts only one unit in the list, so this re-creates the
        // list for that same unit.
        weightUnitWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    weightUnitAdapter.setSelectedIndex(index);
                    String unit = weightUnitAdapter.getItem(index);
                    if (UnitUtil.WeightUnit.LB.getUnit().equals(unit)) {
                        weightValues.clear();
                        // The loop bound compares an int with the double kgToLbs(150.0), so the
                        // last pound value is the largest whole number not above it.
                        for (int i = (int) UnitUtil.kgToLbs(1.0); i <= UnitUtil.kgToLbs(150.0); i++) {
                            weightValues.add(String.valueOf(i));
                        }
                        monthAdapter.setData(weightValues);

                        monthAdapter.setSelectedIndex(weightValues.indexOf("110"));
                        weightIntegerWheel.setSelectedItem(weightValues.indexOf("110"));
                    } else {
                        weightValues.clear();
                        for (int i = 1; i <= 150; i++) {
                            weightValues.add(String.valueOf(i));
                        }
                        monthAdapter.setData(weightValues);
                        monthAdapter.setSelectedIndex(weightValues.indexOf("55"));
                        weightIntegerWheel.setSelectedItem(weightValues.indexOf("55"));
                    }
                    weightDecimalAdapter.setSelectedIndex(0);
                    weightDecimalWheel.setSelectedItem(0);
                }
            }
        });
        // Five rows are visible in both number columns.
        weightDecimalWheel.setLableTextColor(getResources().getColor(R.color.main_blue));
        weightDecimalWheel.setVisibleItem(5);
        weightIntegerWheel.setVisibleItem(5);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
    }

    /**
     * Used for type 1. Like type 8 it skips setupWheelsByType and calls loadYearData directly.
     */
    private void setupYearWheels(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        yearWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_year_wv);
        yearWheel.setLabelGravity(Gravity.LEFT);
        monthWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_month_wv);
        dayWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_day_wv);

        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        loadYearData();
    }

    /**
     * Offers the full 100 years from currentYear − 99 to currentYear, 12 months and days 01 to 31;
     * updateDaysForMonth narrows months and days once a wheel changes. With current year Y, the
     * default index 76 is Y − 23.
     */
    private void loadYearData() {
        titleView.setText(getResources().getString(R.string.sign_year));
        final String[] months_big = getResources().getStringArray(R.array.common_month_array);

        // 年份、月份
        yearAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<Integer>(getContext());
        yearAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        monthAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        // 天数
        dayAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        dayAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        yearWheel.setLabel("");
        Date date = new Date(System.currentTimeMillis());
        int currenYear = date.getYear() + 1900;
        final int maxYear = currenYear + 1;
        final int minYear = maxYear - 100;
        final List<Integer> years = new ArrayList<Integer>();
        int tempMinYear = minYear;
        // Strict < excludes maxYear, so the list never goes past the current year.
        while (tempMinYear < maxYear) {
            years.add(tempMinYear++);
        }
        yearAdapter.setData(years);
        yearWheel.setAdapter(yearAdapter);
        monthWheel.setLabel("");
        List<String> months = new ArrayList<String>();
        for (int month = 1; month <= 12; month++) {
            months.add(months_big[month - 1]);
        }
        monthAdapter.setData(months);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setLabel("");
        final List<String> days = new ArrayList<String>();
        for (int day = 1; day <= 31; day++) {
            days.add(StringFormatter.format("%02d", day));
        }
        dayAdapter.setData(days);
        dayWheel.setAdapter(dayAdapter);
        yearWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    yearAdapter.setSelectedIndex(index);

                    int year = yearAdapter.getItem(index);
                    int month = monthAdapter.getSelectedIndex();
                    updateDaysForMonth(year, month);
                }
            }
        });

        monthWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelectChanged(int index) {

                if (index != -1) {
                    monthAdapter.setSelectedIndex(index);
                    Log.e(tag, " month change");
                    int year = yearAdapter.getSelectedItem();
                    int month = monthAdapter.getSelectedIndex();
                    updateDaysForMonth(year, month);
                }
            }
        });

        dayWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) {
                    dayAdapter.setSelectedIndex(index);
                }
            }
        });

        Log.e(tag, " year=" + initialYear + " month=" + initialMonth + " day=" + initialDay);
        yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 设置默认值
                if (initialYear == 0) {
                    yearWheel.setSelectedItem(76);

                } else {
                    // An out-of-range year becomes maxYear − 10, which is the current year minus
                    // 9.
                    if (initialYear < minYear || initialYear >= maxYear) {
                        initialYear = maxYear - 10;
                    }

                    yearWheel.setSelectedItem(years.indexOf(initialYear));
                }

                if (initialMonth == 0) {
                    monthWheel.setSelectedItem(10);
                } else {
                    monthWheel.setSelectedItem(initialMonth - 1);
                }

                if (initialDay == 0) {
                    dayWheel.setSelectedItem(20);

                } else {

                    dayWheel.setSelectedItem(days.indexOf(String.format("%02d", initialDay)));
                }

                yearWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * month is the 0-based adapter index. In the current year, the month list is cut off at the
     * current month, the day count becomes the larger of today's day and the month length, and it
     * becomes initialDay when the month is initialMonth. Other years restore all 12 months. The
     * days list is then rebuilt, and a day index that no longer fits is pulled back to the last
     * day.
     */
    private void updateDaysForMonth(int year, int month) {
        final String[] months_big = getResources().getStringArray(R.array.common_month_array);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        final int curMont = calendar.get(Calendar.MONTH) + 1;
        final int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        // DateUtils is given a 1-based month, so month + 1 converts from the adapter index.
        int daysInMonth = DateUtils.getDaysInMonth(year, month + 1);
        Log.e(tag, " curDay=" + curDay + "  curMont=" + curMont);
        if (curYear == year) {//当年年份一致,则说明是需要显示到当月
            daysInMonth = Math.max(curDay,daysInMonth);
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= curMont; i++) {
                months.add(months_big[i - 1]);
            }
            monthAdapter.setData(months);
            // If the stored month is after the current month, the wheel moves to the current month
            // after layout.
            if (monthAdapter.getSelectedIndex() >= curMont) {
                monthWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        monthWheel.setSelectedItem(curMont - 1);
                        monthWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            if (month + 1 == initialMonth) {
                daysInMonth = initialDay;
            }
        } else {
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(months_big[i - 1]);
            }
            monthAdapter.setData(months);
        }

        final List<String> days = new ArrayList<String>();
        for (int day = 1; day <= daysInMonth; day++) {
            days.add(StringFormatter.format("%02d", day));
        }
        dayAdapter.setData(days);

        // If the list length returned is 30 and index 30 (the 31st) was selected, the adapter
        // index becomes 29. The wheel is then moved to today's day by text, which gives -1 if
        // today's day is not in the list.
        if (dayAdapter.getSelectedIndex() >= daysInMonth) {
            Log.e(tag, " selected idnex=" + (daysInMonth - 1));

            dayAdapter.setSelectedIndex(daysInMonth - 1);
            dayWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dayWheel.setSelectedItem(days.indexOf(StringFormatter.format("%02d", curDay)));
                    dayWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Sets the title, then replaces it with extraText when one was given and clears extraText, so
     * the override applies once. The integer range is 1 to 150 for the international unit,
     * otherwise the pound equivalent, and the decimal column is 0 to 9. After layout, a null
     * initial value selects index 60 (value 61 in the kg list).
     */
    private void loadWeightData() {
        weightIntegerWheel.setLabel("");
        titleView.setText(getString(R.string.me_profile_Dialog_Weight));
        if (!StringUtils.isEmpty(extraText)) {
            titleView.setText(extraText);
            extraText = null;
        }
        weightDecimalWheel.setLabel("");
        weightUnitWheel.setLabel("");

        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());

        weightDecimalAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        // Sets the wheel's decimalPoint text to "•" for the fraction column.
        weightDecimalWheel.decimalPoint = "•";
        weightDecimalAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));

        weightValues = new ArrayList<>();
        weightDecimalValues = new ArrayList<>();

        String kg = UnitUtil.WeightUnit.KG.getUnit();
        String lb = UnitUtil.WeightUnit.LB.getUnit();
        List<String> unitValues = new ArrayList<>();
        if (UnitUtil.Unit.INTERNATION == UnitUtil.getMeasurementUnit()) {
            for (int i = 1; i <= 150; i++) {
                weightValues.add(String.valueOf(i));
            }
            unitValues.add(kg);
        } else {
            for (int i = (int) UnitUtil.kgToLbs(1.0); i <= (int) UnitUtil.kgToLbs(150.0); i++) {
                weightValues.add(String.valueOf(i));
            }
            unitValues.add(lb);
        }
        for (int i = 0; i < 10; i++) {
            weightDecimalValues.add(String.valueOf(i));
        }

        weightUnitAdapter = new UnitWheelAdapter<>(getContext());
        weightUnitAdapter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        weightUnitAdapter.setData(unitValues);

        monthAdapter.setData(weightValues);
        weightDecimalAdapter.setData(weightDecimalValues);

        weightIntegerWheel.setAdapter(monthAdapter);
        weightDecimalWheel.setAdapter(weightDecimalAdapter);
        weightUnitWheel.setAdapter(weightUnitAdapter);

        weightIntegerWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override

            public void onGlobalLayout() {
                if (initialValue == null) {
                    weightIntegerWheel.setSelectedItem(60);

                } else {
                    double initialWeight = Double.parseDouble(initialValue);
                    // Takes the digits after the dot as the decimal index, so "65.3" selects "65"
                    // and 3. A value without a dot makes indexOf return -1, so the whole string
                    // becomes decimalStr.
                    String decimalStr = initialValue.substring(initialValue.indexOf(".") + 1, initialValue.length());
                    weightIntegerWheel.setSelectedItem(weightValues.indexOf(String.valueOf((int) initialWeight)));
                    weightDecimalWheel.setSelectedItem(Integer.parseInt(decimalStr));
                }
                weightIntegerWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Wires the listener and buttons first, then setupWheelsByType loads data for types 5, 7, 9 or
     * 13. Any other type that reaches this branch gets no adapter.
     */
    private void setupSingleWheel(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.sw_title_tv);
        dataWheel = (RecycleWheelView) contentView.findViewById(R.id.sw_data_wv);
        dataWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {

            @Override
            public void onSelectChanged(int index) {
                if (index != -1) valueAdapter.setSelectedIndex(index);
            }
        });
        dataWheel.setLableTextColor(getResources().getColor(R.color.main_blue));
        dataWheel.setVisibleItem(3);
        contentView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        contentView.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        setupWheelsByType();
    }

    /**
     * Routes only the types listed in the case labels; types 1, 6 and 8 have no case and load
     * their data from their own setup methods.
     */
    private void setupWheelsByType() {

        switch (dialogType) {
            case 5: // 性别
                loadGenderData();
                break;
            case 3: // 身高(cm)
                loadHeightCmData();
                break;
            case 4: // 腰围(cm)
                loadWaistCmData();
                break;
            case 2: // 体重
                loadWeightData();
                break;
            case 7: // 单位
                loadUnitData();
                break;
            case 9: // 心率范围
                loadRangeData();
                break;
            case 10: // 身高(英尺英寸)
                loadHeightInchData();
                break;
            case 11: // 腰围(英尺英寸)
                loadWaistInchData();
                break;
            case 12: // 血糖
                loadGlucoseData();
                break;

            case 13: // 脉搏
                loadPulseData();
                break;
        }
    }

    /**
     * Offers 40 to 200 bpm, which is 161 entries. A null initial value selects index 115, which is
     * 155; otherwise the initial value is matched as exact text.
     */
    private void loadPulseData() {
        titleView.setText(getString(R.string.me_doctor_pulse));
        valueAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        valueAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> rangeValues = new ArrayList<>();
        for (int range = 40; range <= 200; range++) {
            rangeValues.add(String.valueOf(range));
        }
        dataWheel.setLabel(getResources().getString(R.string.heart_rate_edit_dialog_unit_bpm));
        dataWheel.setLableTextColor(getContext().getResources().getColor(R.color.text_gray_color));

        valueAdapter.setData(rangeValues);
        dataWheel.setAdapter(valueAdapter);
        dataWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    dataWheel.setSelectedItem(115);
                } else {
                    dataWheel.setSelectedItem(rangeValues.indexOf(initialValue));
                }
                dataWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Fills feet 1 to 8 and inches 0 to 11, and copies the stored height unit for the logged-in
     * user into the "old" key. After layout, the initial inch count is split into whole feet and a
     * remainder, with feet above 9 clamped to 9 and 0 inches, and inches clamped to 12. The parse
     * sits outside the try, so a malformed initial value throws, while failures inside the try are
     * ignored.
     */
    private void loadWaistInchData() {
        titleView.setText(getResources().getString(R.string.me_profile_Dialog_Waist));
        heightValues = new ArrayList<>();
        heightIntegerWheel.setLabel("'");
        heightIntegerWheel.setLableTextColor(getContext().getResources().getColor(R.color.main_blue));
        heightDecimalWheel.setLabel("''");
        heightDecimalWheel.setLableTextColor(getContext().getResources().getColor(R.color.main_blue));
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));

        heightDecimalValues = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            heightDecimalValues.add(String.valueOf(i));
        }

        // The unit resolved here is only written back under the "old" key and does not change the
        // lists.
        final UnitUtil.LengthUnit unit = UnitUtil.LengthUnit.getInstance(SharedPreferencesHelper.getInstance().getString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit()));
        SharedPreferencesHelper.getInstance().putString("key_old_height_unit" + CalroviaApplication.getLoginUserId(), unit.getUnit());
        for (int i = 1; i < 9; i++) {
            heightValues.add(String.format("%d", i));
        }
        monthAdapter.setData(heightValues);
        decimalAdapter.setData(heightDecimalValues);

        heightIntegerWheel.setAdapter(monthAdapter);
        heightDecimalWheel.setAdapter(decimalAdapter);

        heightIntegerWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    heightIntegerWheel.setSelectedItem(115);
                } else {
                    double initialHeight = Double.parseDouble(initialValue);
                    int ft = 0;
                    double inche = 0;
                    try {
                        ft = (int) UnitUtil.inchesToFeet(initialHeight);
                        inche = initialHeight - UnitUtil.feetToInches(ft);
                        if (ft > 9) {
                            ft = 9;
                            inche = 0;
                        }
                        if (inche > 12) {
                            inche = 12;
                        }
                        heightIntegerWheel.setSelectedItem(heightValues.indexOf(String.valueOf(ft)));
                        // The remainder is rounded and used directly as an index, so 10 inches
                        // selects "10".
                        heightDecimalWheel.setSelectedItem((int) Math.round(inche));
                    } catch (Exception e) {

                    }
                }
                heightIntegerWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Same feet-inch setup as the waist version, with the height title. Here the parse is inside
     * the try, so a malformed initial value is ignored and leaves the wheels unpositioned.
     */
    private void loadHeightInchData() {
        titleView.setText(getResources().getString(R.string.sign_height));
        heightValues = new ArrayList<>();
        heightIntegerWheel.setLabel("'");
        heightIntegerWheel.setLableTextColor(getContext().getResources().getColor(R.color.main_blue));
        heightDecimalWheel.setLabel("''");
        heightDecimalWheel.setLableTextColor(getContext().getResources().getColor(R.color.main_blue));
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));

        heightDecimalValues = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            heightDecimalValues.add(String.valueOf(i));
        }

        final UnitUtil.LengthUnit unit = UnitUtil.LengthUnit.getInstance(SharedPreferencesHelper.getInstance().getString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit()));
        SharedPreferencesHelper.getInstance().putString("key_old_height_unit" + CalroviaApplication.getLoginUserId(), unit.getUnit());
        for (int i = 1; i < 9; i++) {
            heightValues.add(String.format("%d", i));
        }
        monthAdapter.setData(heightValues);
        decimalAdapter.setData(heightDecimalValues);

        heightIntegerWheel.setAdapter(monthAdapter);
        heightDecimalWheel.setAdapter(decimalAdapter);

        heightIntegerWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    heightIntegerWheel.setSelectedItem(115);
                } else {
                    try {
                        double initialHeight = Double.parseDouble(initialValue);
                        int ft = (int) UnitUtil.inchesToFeet(initialHeight);
                        double inche = initialHeight - UnitUtil.feetToInches(ft);
                        if (ft > 9) {
                            ft = 9;
                            inche = 0;
                        }
                        if (inche > 12) {
                            inche = 12;
                        }
                        heightIntegerWheel.setSelectedItem(heightValues.indexOf(String.valueOf(ft)));
                        heightDecimalWheel.setSelectedItem((int) Math.round(inche));
                    } catch (Exception e) {

                    }
                }
                heightIntegerWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * extraText must be non-null here, since its length is read; titles over 20 characters drop to
     * size 14. Values run from start to end inclusive, 40 to 220 by default, which is 181 entries.
     * A null initial value selects index 115, which is 155 with the defaults.
     */
    private void loadRangeData() {
        titleView.setText(extraText);
        if (extraText.length() > 20) {
            titleView.setTextSize(14);//标题长了就设置字体小点
        }
        valueAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        valueAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> rangeValues = new ArrayList<>();
        int end = endType == 0 ? 220 : endType;
        int start = startType == 0 ? 40 : startType;
        for (int range = start; range <= end; range++) {
            rangeValues.add(String.valueOf(range));
        }
        dataWheel.setLabel(getResources().getString(R.string.heart_rate_edit_dialog_unit_bpm));
        dataWheel.setLableTextColor(getContext().getResources().getColor(R.color.text_gray_color));

        valueAdapter.setData(rangeValues);
        dataWheel.setAdapter(valueAdapter);
        dataWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    dataWheel.setSelectedItem(115);
                } else {
                    dataWheel.setSelectedItem(rangeValues.indexOf(initialValue));
                }
                dataWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Two entries: the localized kg string and "jin". A given initial value is matched by exact
     * text and written to both the wheel and the adapter.
     */
    private void loadUnitData() {

        titleView.setText(getResources().getString(R.string.me_weight_device_change_unit));
        valueAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        valueAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> unitValues = new ArrayList<>();
        unitValues.add(getResources().getString(R.string.common_kg));
        unitValues.add("jin");

        dataWheel.setLabel("");
        valueAdapter.setData(unitValues);
        dataWheel.setAdapter(valueAdapter);
        dataWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    dataWheel.setSelectedItem(unitValues.indexOf(0));
                    valueAdapter.setSelectedIndex(unitValues.indexOf(0));
                } else {
                    dataWheel.setSelectedItem(unitValues.indexOf(initialValue));
                    valueAdapter.setSelectedIndex(unitValues.indexOf(initialValue));
                }
                dataWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Offers waist 30 to 270 with decimals 0 to 9 and a one-entry "cm" unit column, and copies the
     * stored waist unit into its "old" key. After layout, the initial value is capped at 270 and
     * split through Double text: "80.5" selects "80" (index 50) and decimal 5, while "80" becomes
     * "80.0" and decimal 0.
     */
    private void loadWaistCmData() {
        titleView.setText(getResources().getString(R.string.me_profile_Dialog_Waist));
        waistValues = new ArrayList<>();
        heightIntegerWheel.setLabel("");
        heightDecimalWheel.setLabel("");
        heightUnitWheel.setLabel("");

        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        heightDecimalWheel.decimalPoint = "•";
        decimalAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));

        heightDecimalValues = new ArrayList<>();

        List<String> unitValues = new ArrayList<>();
        String cm = UnitUtil.LengthUnit.CM.getUnit();

        unitValues.add(cm);
        final UnitUtil.LengthUnit unit = UnitUtil.LengthUnit.getInstance(SharedPreferencesHelper.getInstance().getString("key_waist_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit()));
        SharedPreferencesHelper.getInstance().putString("key_old_waist_unit" + CalroviaApplication.getLoginUserId(), unit.getUnit());
        heightUnitWheel.setSelectedItem(unitValues.indexOf(unit.getUnit()));

        for (int i = minWaistCm; i < maxWaistCm; i++) {
            waistValues.add(String.format("%d", i));
        }

        for (int i = 0; i < 10; i++) {
            heightDecimalValues.add(String.valueOf(i));
        }

        heightUnitAdapter = new UnitWheelAdapter<>(getContext());
        heightUnitAdapter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        heightUnitAdapter.setData(unitValues);
        monthAdapter.setData(waistValues);
        decimalAdapter.setData(heightDecimalValues);

        heightIntegerWheel.setAdapter(monthAdapter);
        heightDecimalWheel.setAdapter(decimalAdapter);
        heightUnitWheel.setAdapter(heightUnitAdapter);

        // Gives -1 when the stored waist unit is not cm, because the list holds only cm.
        int unitIndex = unitValues.indexOf(unit.getUnit());
        heightUnitAdapter.setSelectedIndex(unitIndex);

        heightIntegerWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    heightIntegerWheel.setSelectedItem(115);
                } else {
                    double initialHeight = Double.parseDouble(initialValue);
                    if (initialHeight > 270) {
                        initialHeight = 270;
                    }
                    if (waistValues.indexOf(String.valueOf((int) initialHeight)) != -1) {
                        String initialHeightStr = String.valueOf(initialHeight);
                        String decimalStr = initialHeightStr.substring(initialHeightStr.indexOf(".") + 1, initialHeightStr.length());
                        heightIntegerWheel.setSelectedItem(waistValues.indexOf(String.valueOf((int) initialHeight)));
                        heightDecimalWheel.setSelectedItem(Integer.parseInt(decimalStr));
                    }
                }
                heightIntegerWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Female first, then male. A given initial value is selected by exact label text.
     */
    public void loadGenderData() {
        titleView.setText(getResources().getString(R.string.me_profile_Dialog_Gender));
        valueAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        valueAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> genderValues = new ArrayList<>();
        genderValues.add(getString(R.string.me_profile_Dialog_Female));
        genderValues.add(getString(R.string.me_profile_Dialog_Male));
        dataWheel.setLabel("");
        valueAdapter.setData(genderValues);
        dataWheel.setAdapter(valueAdapter);
        dataWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    dataWheel.setSelectedItem(genderValues.indexOf(0));
                } else {
                    dataWheel.setSelectedItem(genderValues.indexOf(initialValue));
                }
                dataWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * When the stored height unit is cm, the lists are 30 to 270 with decimals 0 to 9; otherwise
     * they are 1 to 8 with 0 to 11. The unit column always holds only "cm". The initial value is
     * handled as in loadWaistCmData, and a null value selects index 115, which is 145 in the cm
     * list.
     */
    private void loadHeightCmData() {
        titleView.setText(getResources().getString(R.string.sign_height));
        heightValues = new ArrayList<>();
        heightIntegerWheel.setLabel("");
        heightDecimalWheel.setLabel("");
        heightUnitWheel.setLabel("");
        monthAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        decimalAdapter = new gz.calrovia.weidong.ui.view.wheel.WheelAdapter<String>(getContext());
        heightDecimalWheel.decimalPoint = "•";
        decimalAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));

        heightDecimalValues = new ArrayList<>();

        List<String> unitValues = new ArrayList<>();
        String cm = UnitUtil.LengthUnit.CM.getUnit();

        unitValues.add(cm);
        final UnitUtil.LengthUnit unit = UnitUtil.LengthUnit.getInstance(SharedPreferencesHelper.getInstance().getString("key_height_unit" + CalroviaApplication.getLoginUserId(), UnitUtil.LengthUnit.CM.getUnit()));
        SharedPreferencesHelper.getInstance().putString("key_old_height_unit" + CalroviaApplication.getLoginUserId(), unit.getUnit());
        heightUnitWheel.setSelectedItem(unitValues.indexOf(unit.getUnit()));
        if (UnitUtil.LengthUnit.CM == unit) {
            for (int i = minCmHeight; i < maxCmHeight; i++) {
                heightValues.add(String.format("%d", i));
            }

            for (int i = 0; i < 10; i++) {
                heightDecimalValues.add(String.valueOf(i));
            }
        } else {
            for (int i = 1; i < 9; i++) {
                heightValues.add(String.format("%d", i));
            }
            for (int i = 0; i < 12; i++) {
                heightDecimalValues.add(String.valueOf(i));
            }
        }

        heightUnitAdapter = new UnitWheelAdapter<>(getContext());
        heightUnitAdapter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        heightUnitAdapter.setData(unitValues);
        monthAdapter.setData(heightValues);
        decimalAdapter.setData(heightDecimalValues);

        heightIntegerWheel.setAdapter(monthAdapter);
        heightDecimalWheel.setAdapter(decimalAdapter);
        heightUnitWheel.setAdapter(heightUnitAdapter);

        // The single unit entry is marked selected in the adapter.
        heightUnitAdapter.setSelectedIndex(0);

        heightIntegerWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialValue == null) {
                    heightIntegerWheel.setSelectedItem(115);
                } else {
                    double initialHeight = Double.parseDouble(initialValue);
                    if (initialHeight > 270) {
                        initialHeight = 270;
                    }

                    if (heightValues.indexOf(String.valueOf((int) initialHeight)) != -1) {
                        String initialHeightStr = String.valueOf(initialHeight);
                        String decimalStr = initialHeightStr.substring(initialHeightStr.indexOf(".") + 1, initialHeightStr.length());
                        heightIntegerWheel.setSelectedItem(heightValues.indexOf(String.valueOf((int) initialHeight)));
                        heightDecimalWheel.setSelectedItem(Integer.parseInt(decimalStr));
                    }
                }
                heightIntegerWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Must be called before the dialog is created, in the format its type expects.
     */
    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    /**
     * Cancel always just dismisses. For OK, types 1 and 8 send the year at the wheel's position,
     * the month as the adapter's 0-based index + 1, and the day parsed from its padded text. Type
     * 6 sends the three display strings. Other types build one string: "integer.decimal" for
     * weight, height and waist, total inches for feet-inch types, "state:value" for glucose, or
     * the chosen item. A null listener skips the callback but still dismisses.
     */
    @Override
    public void onClick(View v) {
        if (dialogType == 1 || dialogType == 8) {
            if (v.getId() == R.id.sw_cancel_tv) {
                dismiss();
            } else if (v.getId() == R.id.sw_ok_tv) {
                if (intDateListener != null) {
                    int date_year = yearAdapter.getItem(yearWheel.getSelectPosition());
                    int date_month = monthAdapter.getSelectedIndex() + 1;
                    int date_day = Integer.valueOf(dayAdapter.getItem(dayWheel.getSelectPosition()));
                    intDateListener.onDateSelected(date_year, date_month, date_day);
                }
                dismiss();
            }
            return;
        } else if (dialogType == 6) {
            if (v.getId() == R.id.sw_cancel_tv) {
                dismiss();
            } else if (v.getId() == R.id.sw_ok_tv) {
                if (dateListener != null) {
                    String date_year = dateAdapter.getItem(yearWheel.getSelectPosition());
                    String date_month = monthAdapter.getItem(monthWheel.getSelectPosition());
                    String date_day = dayAdapter.getItem(dayWheel.getSelectPosition());
                    dateListener.onDateSelected(date_year, date_month, date_day);
                }
                dismiss();
            }
            return;
        }
        if (v.getId() == R.id.sw_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.sw_ok_tv) {
            if (valueListener != null) {
                if (dialogType == 2) {
                    valueListener.onValueSelected(monthAdapter.getItem(weightIntegerWheel.getSelectPosition()) + "." + weightDecimalAdapter.getItem(weightDecimalWheel.getSelectPosition()));
                } else if (dialogType == 4) {
                    valueListener.onValueSelected(monthAdapter.getItem(heightIntegerWheel.getSelectPosition()) + "." + decimalAdapter.getItem(heightDecimalWheel.getSelectPosition()));
                } else if (dialogType == 3) {
                    valueListener.onValueSelected(monthAdapter.getItem(heightIntegerWheel.getSelectPosition()) + "." + decimalAdapter.getItem(heightDecimalWheel.getSelectPosition()));
                } else if (dialogType == 10 || dialogType == 11) {
                    // Feet are converted to inches with feetToInches, the inch column is added,
                    // and the sum is sent as Double text.
                    double inchs = UnitUtil.feetToInches(Double.valueOf(monthAdapter.getItem(heightIntegerWheel.getSelectPosition())));
                    inchs = inchs + Double.valueOf((String) decimalAdapter.getItem(heightDecimalWheel.getSelectPosition()));
                    valueListener.onValueSelected(inchs + "");
                } else if (dialogType == 12) {
                    // Uses the same "state:value" form that loadGlucoseData parses from
                    // initialValue, so a result can be fed back in as a starting value.
                    valueListener.onValueSelected(glucoseStateAdapter.getItem(glucoseStateWheel.getSelectPosition()) + ":" + glucoseAdapter.getItem(glucoseValueWheel.getSelectPosition()));
                } else
                    valueListener.onValueSelected(valueAdapter.getItem(dataWheel.getSelectPosition()));
            }
            dismiss();
        }

    }

    /**
     * Used by every type except 1, 6 and 8.
     */
    public void setValueListener(ValueSelectListener selectListener) {
        this.valueListener = selectListener;
    }

    /**
     * Used only when the type is 1 or 8.
     */
    public void setIntDateListener(IntDateSelectListener dateListener) {
        this.intDateListener = dateListener;
    }

    /**
     * Used only for type 6; it receives the date label, the two-digit hour and the two-digit
     * minute.
     */
    public void setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    public String getInitialValue() {
        return initialValue;
    }

    /**
     * Receives one formatted string whose layout depends on the dialog type.
     */
    public interface ValueSelectListener {
        void onValueSelected(String text);
    }

    public interface DateSelectListener {
        void onDateSelected(String year, String month, String day);
    }

    /**
     * month is 1-based, as onClick adds 1 to the adapter index.
     */
    public interface IntDateSelectListener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Source-only marker on dialogType; it lists no allowed values, so it does not restrict what
     * can be assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }
}
