/*
 * Two-segment selector that binds a left and a right TextView after inflation. Tapping a side
 * highlights it and disables it so it cannot be tapped again while selected, and it re-enables the
 * other side. It also records direction (0 left, 1 right) and tells the listener the stored type
 * along with the chosen side. setDefaultDirection selects a side by simulating a click, so the
 * listener fires then as well.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * 单位切换button
 */
public class UnitSwitchButton extends LinearLayout implements View.OnClickListener {


    private TextView leftText;


    private TextView rightText;


    //单位方向
    private int direction = 1;

    /**
     * May be null; clicks still update the UI without it.
     */
    private OnUnitSwitchListener unitSwitchListener;


    public void setUnitSwitchListener(OnUnitSwitchListener unitSwitchListener) {
        this.unitSwitchListener = unitSwitchListener;
    }


    public interface OnUnitSwitchListener {
        /**
         * type is the value given to setType, passed back unchanged; unitType is 0 for left and 1
         * for right.
         */
        void onUnitSelected(int type, int unitType);
    }

    public UnitSwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
    }

    private Resources resources;

    /**
     * 设置单位
     *
     * @param leftUnit  左边单位
     * @param rightUnit 右边单位
     */
    public void setUnitTexts(int leftUnit, int rightUnit) {
        // The texts are string resource ids; the views must already be bound, so call this only
        // after inflation.
        if (resources != null) {
            leftText.setText(resources.getString(leftUnit));
            rightText.setText(resources.getString(rightUnit));
        }
    }

    /**
     * 0 until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // Bound in onFinishInflate, which runs only when this view is inflated from XML.
        leftText = (TextView) this.findViewById(R.id.tv_left);
        rightText = (TextView) this.findViewById(R.id.tv_right);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    /**
     * 设置默认的单位
     * 0 表示左边
     * 1 表示右边
     *
     * @param direction 方向
     */
    public void setDefaultDirection(int direction) {
        this.direction = direction;
        // Values other than 0 or 1 are stored but select neither side.
        if (direction == 0) {
            leftText.performClick();
        } else if (1 == direction) {
            rightText.performClick();
        }

    }

    public int getDirection() {
        return direction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (unitSwitchListener != null) {
                    // The listener is told before the colors and backgrounds change.
                    unitSwitchListener.onUnitSelected(type, 0);
                }
                leftText.setTextColor(resources.getColor(R.color.white));
                rightText.setTextColor(resources.getColor(R.color.text_normal_color_blue));
                leftText.setBackgroundResource(R.drawable.drawable_unit_select_left);
                // A disabled side ignores taps, so the selected side cannot fire a repeat
                // selection.
                leftText.setEnabled(false);
                rightText.setBackgroundResource(R.drawable.drawable_unit_unselect_right);
                rightText.setEnabled(true);
                direction = 0;
                break;
            case R.id.tv_right:
                if (unitSwitchListener != null) {
                    unitSwitchListener.onUnitSelected(type, 1);
                }
                rightText.setTextColor(resources.getColor(R.color.white));
                leftText.setTextColor(resources.getColor(R.color.text_normal_color_blue));
                leftText.setBackgroundResource(R.drawable.drawable_unit_unselect_left);
                leftText.setEnabled(true);
                rightText.setBackgroundResource(R.drawable.drawable_unit_select_right);
                rightText.setEnabled(false);
                direction = 1;
                break;
        }
    }
}
