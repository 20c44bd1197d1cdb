/*
 * Horizontal bar that holds one text label, sizes its own width from a pace duration, and paints a
 * rounded rectangle behind the label in the color given to setBackgroundColor.
 * setUseTimeMillisecond clamps the time, onMeasure turns it into a width between 60dp and the
 * screen width less 130dp, and onDraw fills that width. setUseTimeMillisecond and setText read the
 * valid flag when they run, so setValid must be called before them for the invalid handling to
 * apply.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.ColorGradient;

public class TrackSpeedBarView extends LinearLayout {
	/**
	 * Zero is the default and also equals Color.TRANSPARENT, and in either case onDraw paints no
	 * bar.
	 */
	private int barColor;
	private int minBarWidth = 0;
	private int maxBarWidth =0;
	private long useTimeMillis;
	private TextView label;
	private int cornerRadius;

	private Context context;

    private boolean valid = true;

	public TrackSpeedBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TrackSpeedBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TrackSpeedBarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setPadding(DisplayUtils.dpToPx(5.0F), 0, DisplayUtils.dpToPx(5.0F), 0);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// 文字
		label = new TextView(this.context);
		label.setTextColor(getResources().getColor(R.color.black));
		label.setTextSize(23);
		label.setTypeface(CalroviaApplication.getDinTypeface());
		addView(label);

		minBarWidth = DisplayUtils.dpToPx(60.0F);
		maxBarWidth = DisplayUtils.getScreenWidth(getContext())-DisplayUtils.dpToPx(130.0F);
		cornerRadius = DisplayUtils.dpToPx(1.0F);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// ColorGradient maps the time to a ratio, and only values above 1 are capped here.
		// Example: with a minimum of 180px, a maximum of 900px and a ratio of 0.5, the width is
		// 180 + 720 × 0.5 = 540px.
		float ratio = ColorGradient.normalizeValue(useTimeMillis);
		if (ratio > 1.0f) {
			ratio = 1.0f;
		}

		float width = minBarWidth + (maxBarWidth - minBarWidth) * ratio;
		// The computed width is forced as EXACTLY whatever the parent's width spec says, while the
		// height spec passes through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}


	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw runs before the children are drawn in dispatchDraw, so the label ends up on
		// top of the bar.
		super.onDraw(canvas);

		// 画条形图
		if(barColor!=0) {
			RectF mRect = new RectF(0, 0, getWidth(), getHeight());
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(barColor);
			canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		this.barColor = color;
		// Handing super a transparent background still leaves a background drawable set, which
		// lets this layout's onDraw run, while the real color is used only for the bar.
		super.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Stores the time clamped to 210000..720000 ms, and an invalid pace ignores the argument and
	 * takes 720000. Example: 100000 becomes 210000 and 900000 becomes 720000. The new width
	 * appears at the next measure pass.
	 */
	public void setUseTimeMillisecond(long useTimeMillis) {
		//bof 有效性判断
		if (!valid){
			useTimeMillis =720000; ;
		}
		//---> end
		// 12min
		this.useTimeMillis = Math.min(useTimeMillis, 720000);
		// 3.5min
		this.useTimeMillis = Math.max(this.useTimeMillis, 210000);
	}

	/**
	 * 设置配速是否生效
	 */
	public void setValid(boolean valid){
		this.valid = valid;
	}

	public void setText(String text) {
		label.setText(text);

		//bof 有效性判断
		if(!valid){
			// The medium style is applied after the grey color and 16sp size, so any color or size
			// the style defines wins. Nothing restores the black 23sp text if valid later becomes
			// true.
			label.setTextColor(Color.parseColor("#9B9B9B"));
			label.setTextSize(16);
			// API 23 added the single-argument setTextAppearance, and older releases need the
			// overload that takes a Context.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				label.setTextAppearance(R.style.text_apprarance_medium);
			}else {
				label.setTextAppearance(getContext(), R.style.text_apprarance_medium);
			}
		}
		//---> end
	}
}
