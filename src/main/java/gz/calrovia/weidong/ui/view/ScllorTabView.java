/*
 * Draws a horizontal tab indicator bar 50 dp wide, centred inside one of tabCount equal slices of
 * the view's width. The host calls setPositionOffset while paging, and the bar's start moves
 * smoothly between slices.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.utils.ScreenUtils;

public class ScllorTabView extends View {

	private int selectedColor = Color.WHITE;
	private Paint indicatorPaint;
	// 默认的项目数量
	private int tabCount = 4;
	private float offsetX = 0.0f;
	private Context context;
	private int indicatorWidth;

	public ScllorTabView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public ScllorTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public ScllorTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	// 初始化画笔
	private void initPaint() {
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setDither(true);
		indicatorPaint.setColor(selectedColor);
		// Converts 50 dp to pixels using the screen density, so at density 2 the bar is 100 px
		// wide.
		indicatorWidth = (int)(50.0f*ScreenUtils.getDensity(context));
	}

	public void setCounts(int number){
		this.tabCount = number;
	}

	/**
	 * Each tab is an equal share of the measured width, so it must be called after measuring. With
	 * width 400, 4 tabs, position 1 and offset 0.5, offsetX is 150.
	 */
	public void setPositionOffset(int position, float positionOffset) {
		int width = getMeasuredWidth() / tabCount;
		this.offsetX = width * positionOffset + width * position;

		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is as thick as the view is tall, so the horizontal line works as a filled
		// bar.
		indicatorPaint.setStrokeWidth(getMeasuredHeight());

		// Centres the bar within its tab: a 100 px tab with a 50 px bar gives a 25 px margin on
		// each side.
		int offCount = (getMeasuredWidth() / tabCount - indicatorWidth) / 2;
		canvas.drawLine(offsetX + offCount, 0, offsetX + indicatorWidth + offCount, 0, indicatorPaint);
	}

}
