/*
 * Draws a movable marker over the ImageView's own image: a white disc with a smaller coloured disc
 * on top. The view's width is split into equal sections, one per colour. setSectionData supplies
 * the boundary values and setData the colours. setXrate places the marker for a value, while a
 * touch maps x back to a value, recolours the marker and reports the value to the listener, capped
 * at 150 kg or its pound equivalent.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import gz.calrovia.weidong.utils.UnitUtil;

public class WeightTagetView extends ImageView {

    /**
     * dpToPx uses the system display metrics, so it works in a field initializer before any
     * context is available.
     */
    private float outerRadius = dpToPx(9);
    private float innerRadius;
    private Paint fillPaint;
    private Paint borderPaint;

    private float indicatorX = 0;
    private OnRateChangeListener rateListener;
    private int colors[];
    private int sectionValues[];

    public WeightTagetView(Context context) {
        this(context, null);
    }

    public WeightTagetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightTagetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerRadius = dpToPx(7.5f);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(dpToPx(outerRadius - innerRadius));
        borderPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(0xff65c31e);
        fillPaint.setAntiAlias(true);
        indicatorX = outerRadius;
    }

    public void setData(int colors[]){
        this.colors = colors;
        fillPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawCircle(indicatorX, getHeight() / 2, outerRadius, borderPaint);
        canvas.drawCircle(indicatorX, getHeight() / 2, innerRadius, fillPaint);
    }

    public void setXrate(final float rate){
       // Posted so it runs after layout, when getWidth() is known; setSectionData and setData must
       // both have been called before it runs.
       post(new Runnable() {
           @Override
           public void run() {
               int value_index = 0;
               int color_index = 0;
               for (int i = 0; i < sectionValues.length - 1; i++) {
                   int start = sectionValues[i];
                   int end = sectionValues[i + 1];
                   if (sectionValues[i] <= rate && rate < sectionValues[i + 1]) {
                       value_index = i;
                       break;
                   } else {
                       if (rate == sectionValues[sectionValues.length - 1]) {
                           value_index = sectionValues.length - 2;
                       }
                   }
               }

               // Example: with boundaries {0, 18, 25, 30}, three colours and a width of 300 px,
               // rate 20 falls in section 1, so baseRate is 2/7 ≈ 0.29 and the marker goes to 100
               // + 29 ≈ 129 px. A rate equal to the last boundary uses the last section with
               // baseRate 1. Any other rate outside the boundaries is measured against section 0.
               float baseRate = (rate - sectionValues[value_index]) / (sectionValues[value_index + 1] - sectionValues[value_index]);
               int sectionWidth = getWidth() / colors.length;
               float position = sectionWidth * value_index + sectionWidth * baseRate;
               moveIndicator(position);
               fillPaint.setColor(colors[colors.length > value_index ? value_index : color_index]);
           }
       });

    }

    public void setSectionData(int[] sectionValues) {
        this.sectionValues = sectionValues;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        moveIndicator(x);
        notifyRateChanged(x);
        return true;
    }

    private void moveIndicator(float x) {
        indicatorX = x;
        if (x <= outerRadius) {
            // Clamps the centre so the whole outer circle stays inside the view.
            indicatorX = outerRadius;
        }
        if (x >= getWidth() - outerRadius) {
            indicatorX = getWidth() - outerRadius;
        }
        invalidate();
    }

    private void notifyRateChanged(float x) {
        float sectionWidth = ((float) getWidth()) / colors.length;
        // The cast truncates toward zero, and with max(0, …) a touch left of the view still falls
        // in section 0.
        int section = Math.max(0, (int) (x / sectionWidth));
        if (section > colors.length) {
            return;
        }
        float relative_x = x - sectionWidth * section;
        float rate = relative_x / sectionWidth;
        float realValue = rate;
        if (section == colors.length) {
            realValue = sectionValues[sectionValues.length - 1];
            fillPaint.setColor(colors[colors.length - 1]);
        } else {
            // Linear interpolation inside the section: with boundaries {0, 18, 25, 30} on a 300 px
            // bar, x = 150 gives section 1, rate 0.5 and 18 + 7 × 0.5 = 21.5. A touch at x = -50
            // gives section 0 and a value of -9, which the next check turns into 3.
            realValue = sectionValues[section] + (sectionValues[section + 1] - sectionValues[section]) * realValue;
            fillPaint.setColor(colors[section]);
        }
        if(realValue < 0){
            realValue = 3f;
        }
        if (UnitUtil.WeightUnit.KG == UnitUtil.getWeightUnit()){
            if (realValue > 150){
                realValue = 150;
            }
        }else if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()){
            // In pounds the cap is the 150 kg conversion truncated to a whole number.
            if (realValue > (int)UnitUtil.kgToLbs(150d)){
                realValue = (int)UnitUtil.kgToLbs(150d);
            }
        }
        if (rateListener != null) {
            rateListener.onRateChanged(realValue);
        }
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    public void setOnRateChanageListener(OnRateChangeListener rate) {
        rateListener = rate;
    }

    public interface OnRateChangeListener {
        void onRateChanged(float rate);
    }


}
