package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;

/** Wheel rows for a unit (kg, lb, cm, ft), with the text size given in a unit of TypedValue. */
public class UnitWheelAdapter<T> extends WheelAdapter<T> {

    public UnitWheelAdapter(Context context) {
        super(context);
    }

    /**
     * Both row sizes become size, read in unit, so the selected row is no larger than the rest;
     * the redraw applies it to rows already shown.
     */
    public void setTextSize(int unit, int size) {
        this.textUnit = unit;
        setTextSize(size);
        notifyDataSetChanged();
    }
}
