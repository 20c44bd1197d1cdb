/*
 * Draws a line chart on top of the ImageView's own content. setData must run first: it stores the
 * samples and their maximum, sets the drawing area and builds a vertical gradient. onDraw then
 * strokes one segment for each pair of neighbouring non-zero samples, so zero samples leave gaps
 * in the line.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrovia.util.Logger;

import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

@Deprecated
public class HeartLineView extends ImageView {
	Paint paint = null;
	Shader gradient = null;
	int width = 0;
	int height = 0;
	int[] values;
	int maxValue;
	Context context;

	public HeartLineView(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;
	}

	public HeartLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
	}

	public void setData(int[] colors, float[] p, int[] value, int max) {
		values = value;
		maxValue = max;
		// The drawing width comes from the screen width less a fixed dp margin, not from the
		// view's measured width.
		width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, LSConstant.minWeightLimit);
		height = DensityUtils.dp2px(context, LSConstant.minHeightLimit);// 设置限制高度
		gradient = new LinearGradient(0, 0, 0, height, colors, p,
				Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// gradient is set only by setData, so this check also means values and maxValue are
		// already set.
		if (gradient != null) {
			this.paint.setShader(gradient);
			this.paint.setAntiAlias(true);
			this.paint.setStrokeWidth(3);// 设置画笔的粗度
			this.paint.setStyle(Paint.Style.STROKE);// 设置画笔是画线.

			Path path = new Path();
			float xcount = 0;
			// Samples are spaced evenly: a width of 300 with 10 values gives a 30 px step, and the
			// last point lands at x 270.
			float slotWidth = (float) width / values.length;
			for (int i = 0; i < values.length; i++) {
				if (i == 0) {
					if (values[0] != 0) {
						float perent = (float) values[0] / maxValue;
						Math.round(perent * (height));
					}

				} else {
					xcount = (slotWidth) + xcount;
					float p = (float) values[i] / maxValue;
					// Y is flipped so larger values sit higher: height 100, maxValue 200 and value
					// 150 give p 0.75 and y 100 - 75 = 25.
					int yc = height - Math.round(p * (height));
					Logger.debug("tag", "data:" + yc);
					// A segment is drawn only when both this sample and the previous one are
					// non-zero, and it starts at the previous slot's x.
					if (values[i] != 0){
					int lastYc = height - Math.round(((float) values[i - 1] / maxValue) * (height));
						if (values[i-1] != 0){
							path.reset();
							path.moveTo((xcount - slotWidth), lastYc);
							path.lineTo(xcount, yc);
							canvas.drawPath(path, this.paint);
						}
					}
				}
			}
			Logger.info("tag:", "xcount:" + xcount);
		}
	}

}
