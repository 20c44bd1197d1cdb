/*
 * Offers a bottom sheet with two wheels for picking systolic and diastolic pressure and reports
 * the choice through OnPressureSelectListener. build() must run first, because it inflates the
 * layout, fills the value lists, attaches a WheelAdapter to each wheel and creates the Dialog.
 * Every other method dereferences those fields. Each wheel's onSelect copies the position into its
 * adapter, and confirm reads the wheels' selected positions back through the adapters. Setters
 * return this so they can be chained after build.
 */
package gz.calrovia.weidong.ui.view.dialog;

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
import gz.calrovia.weidong.ui.view.wheel.BloodPressureWheelView;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.ui.view.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDialog {
    private Context context;
    private Dialog dialog;
    /**
     * Kept from the constructor so build can size the sheet to the screen width.
     */
    private Display display;

    private TextView confirmText;
    private TextView cancelText;
    private TextView titleText;

    private BloodPressureWheelView systolicWheel;
    private BloodPressureWheelView diastolicWheel;

    private WheelAdapter<String> systolicAdapter;
    private WheelAdapter<String> diastolicAdapter;

    /**
     * Strings shown by the wheels, filled in build: 141 systolic values from 60 to 200 and 81
     * diastolic values from 40 to 120. %02d pads only below 10, so they print as plain numbers,
     * and confirm parses them back into ints.
     */
    private List<String> systolicValues = new ArrayList<String>();
    private List<String> diastolicValues = new ArrayList<String>();

    private OnPressureSelectListener listener;

    public BloodPressureDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BloodPressureDialog build(String sysTitle, String diaTitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_pressure, null);
        // Minimum width equal to the display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());

        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dialog.dismiss();
            }
        });

        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm only closes the dialog.
                if (null != listener) {
                    // Text result in the form label:120, label:80 unit, with the three labels
                    // taken from string resources.
                    listener.onClick(context.getString(R.string.me_doctor_sys) + ":" +
                            systolicAdapter.getItem(systolicWheel.getSelectPosition()) + ", " +
                            context.getString(R.string.me_doctor_dia) + ":" +
                            diastolicAdapter.getItem(diastolicWheel.getSelectPosition()) + " " +
                            context.getString(R.string.me_doctor_pressure_unit));
                    // The same selections as ints; Integer.valueOf("120") gives 120.
                    listener.onSelected(
                            Integer.valueOf(systolicAdapter.getItem(systolicWheel.getSelectPosition())),
                            Integer.valueOf(diastolicAdapter.getItem(diastolicWheel.getSelectPosition())));
                }
                // Dismisses after notifying, whether or not a listener is set.
                dialog.dismiss();
            }
        });

        systolicWheel = (BloodPressureWheelView) view
                .findViewById(R.id.recycle_wheel_sys);
        // Keeps the adapter's selected position in step with the wheel's.
        systolicWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                systolicAdapter.setSelectedPosition(pos);
            }
        });
        diastolicWheel = (BloodPressureWheelView) view
                .findViewById(R.id.recycle_wheel_dia);
        diastolicWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                diastolicAdapter.setSelectedPosition(pos);
            }
        });

        // init values
        for(int i = 60; i <= 200; i++) {
            systolicValues.add(String.format("%02d", i));
        }
        for(int i = 40; i <= 120; i++) {
            diastolicValues.add(String.format("%02d", i));
        }

        // rebuild Adapter
        systolicAdapter = new WheelAdapter<>(context);
        systolicAdapter.setData(systolicValues);
        systolicWheel.setAdapter(systolicAdapter);
        systolicWheel.setLabel(context.getString(R.string.me_doctor_pressure_unit));
        systolicWheel.setLeftLabel(sysTitle);
        systolicWheel.setLabelTextSize(18);
        systolicAdapter.notifyDataSetChanged();

        diastolicAdapter = new WheelAdapter<>(context);
        diastolicAdapter.setData(diastolicValues);
        diastolicWheel.setAdapter(diastolicAdapter);
        diastolicWheel.setLabel(context.getString(R.string.me_doctor_pressure_unit));
        diastolicWheel.setLeftLabel(diaTitle);
        diastolicWheel.setLabelTextSize(18);
        diastolicAdapter.notifyDataSetChanged();

        titleText = (TextView) view.findViewById(R.id.title_text);

        // The dialog is created only after the view is fully wired, then pinned to the bottom-left
        // corner with zero x and y offsets.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        systolicWheel.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                systolicAdapter.setSelectedPosition(pos);
            }
        });

        return this;
    }

    public void selectSystolic(int systolic) {
        // Values outside the list's range return early, so the search below always finds a match.
        // For example, 120 lands at index 60 (120 - 60).
        if (null == systolicValues || systolic < 60 || systolic > 200) {
            return;
        }

        int cnt = systolicValues.size();
        int position = 0;
        for (int index = 0; index < cnt; index++) {
            String value = systolicValues.get(index);
            if (String.format("%02d", systolic).equals(value)) {
                position = index;
                break;
            }
        }

        // Moves the wheel to the found index; position stays 0, the first value, if no string
        // matches.
        systolicWheel.setSelectedItem(position);
    }

    public void selectDiastolic(int diastolic) {
        // Same lookup for diastolic: 80 maps to index 40 (80 - 40).
        if (diastolic < 40 || diastolic > 120) {
            return;
        }

        int cnt = diastolicValues.size();
        int position = 0;
        for (int index = 0; index < cnt; index++) {
            String value = diastolicValues.get(index);
            if (String.format("%02d", diastolic).equals(value)) {
                position = index;
                break;
            }
        }

        diastolicWheel.setSelectedItem(position);
    }

    public BloodPressureDialog setCancelable(boolean cancel) {
        // The dialog field is created in build, so this and the other dialog setters must follow
        // it.
        dialog.setCancelable(cancel);

        return this;
    }

    public BloodPressureDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return this;
    }

    public void show() {
        dialog.show();
    }

    public BloodPressureDialog setListener(OnPressureSelectListener listener) {
        this.listener = listener;

        return this;
    }

    /**
     * onClick receives display text and onSelected the numbers; confirm calls onClick first.
     */
    public interface OnPressureSelectListener {
        void onSelected(int systolic, int diastolic);

        void onClick(String content);
    }
}
