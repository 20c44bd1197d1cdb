/*
 * Draws a heart-rate series as a stroked polyline coloured by a vertical gradient, so each segment
 * takes the colour of its height. configure must be called first: it stores the samples and
 * min/max rates, sizes the drawing area and builds the gradient. draw does nothing while the
 * gradient is unset.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

public class HeartRateCurveRenderer {

    Context context;
    Paint paint = null;
    Shader gradient = null;
    int width = 0;
    int height = 0;
    int maxRate;
    int minRate;
    private float rateRange;
    int[] rates;


    public HeartRateCurveRenderer(Context context) {

        this.context = context;
        paint = new Paint();
    }

    /**
     * @param colors   填充到每个区域的颜色
     * @param position 每个区域的占比
     * @param max      最高心率
     * @param min      最低心率
     */
    public void configure(int[] colors, float[] position, int[] rates, int max, int min) {
        this.minRate = min;
        this.rates = rates;
        this.maxRate = max;
        this.rateRange = Math.abs(this.maxRate - this.minRate);

        width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, LSConstant.HEART_CHART_MARGIN);
        height = DensityUtils.dpToPx(context, LSConstant.HEART_CHART_HEIGHT);

        // The gradient runs from y = 0 to the chart height and clamps beyond it; colors and
        // position must have equal lengths, as LinearGradient requires.
        this.gradient = new LinearGradient(0, 0, 0, height, colors, position, Shader.TileMode.CLAMP);
    }

    public void draw(Canvas canvas) {

        if (this.gradient != null) {
            paint.setShader(gradient);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.0F));
            paint.setStyle(Paint.Style.STROKE);

            Path path = new Path();

            // Samples are spaced evenly across the width; for example, 300 samples on 900 px put
            // one every 3 px.
            float per_width = (float) width / rates.length;

            for (int i = 0; i < rates.length; i++) {

                float currentRate = rates[i];

                // A zero sample is a gap, so no segment starts or ends at it.
                if (currentRate != 0) {
                    float rateXValue = i * per_width;
                    // Maps the rate linearly, with minRate at the bottom and maxRate at the top.
                    // With min 60, max 150 and height 300, a rate of 105 lands at y 150.
                    float delta = (currentRate - minRate) / (maxRate - minRate);
                    float rateYValue = height - height * delta;

                    int index = i + 1;

                    if (index < rates.length) {

                        float nextRate = rates[index];

                        if (nextRate != 0) {
                            float delta2 = (nextRate - minRate) / (maxRate - minRate);
                            float rateYValue2 = height - height * delta2;
                            //具体的画点逻辑
                            path.reset();
                            // The path is reset for every segment, so each pair of samples is
                            // stroked on its own.
                            path.moveTo(rateXValue, rateYValue);
                            float rateXValue2 = rateXValue + per_width;
                            path.lineTo(rateXValue2, rateYValue2);
                            canvas.drawPath(path, paint);

                        }
                    }
                }
            }
        }
    }
}
