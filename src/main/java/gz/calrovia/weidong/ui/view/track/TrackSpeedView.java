/*
 * Inflates the speed layer layout into itself and keeps handles to a bar container, a close icon
 * and a gradient progress view. Callers fill the container through getBarWarpperView and set
 * colors through setGradientColors, and tapping the icon hides the whole layer.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;

public class TrackSpeedView extends LinearLayout {
	
	private ImageView closeButton;
	private LinearLayout barWarpper;
	private GradientProgressView gradientProgress;

	public TrackSpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TrackSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TrackSpeedView(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as the root attaches the inflated views here, so the findViewById lookups
		// below must come after it.
		inflater.inflate(R.layout.view_sport_detail_speed_layer, this);

		barWarpper = (LinearLayout) findViewById(R.id.llBarWarpper);
		closeButton = (ImageView) findViewById(R.id.ivSpeedLayerClose);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		gradientProgress = (GradientProgressView) findViewById(R.id.gradientProgressView1);

	}
	private boolean isVisible;
	public void hide(){
		// GONE also gives up the layer's space in the layout.
		setVisibility(View.GONE);
		isVisible = false;
	}

	public LinearLayout getBarWarpperView(){
		return this.barWarpper;
	}

	public void setGradientColors(int []colors){
		gradientProgress.setGradientColors(colors);
	}
}
