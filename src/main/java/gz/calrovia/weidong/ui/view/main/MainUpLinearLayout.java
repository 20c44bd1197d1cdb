package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import gz.calrovia.weidong.R;

/**
 * Upper part of the home screen: today's steps against the target with distance and calories, a
 * progress bar, and whether a band is connected. Day (1) and night (2) use different tints.
 * Its lines are added in code after the views that the layout gives it: the ring (mainCircle) and
 * its number (mainNum), which show the day's steps and their share of the target.
 */
public class MainUpLinearLayout extends LinearLayout {

    public static final int TIME_DAY = 1;
    public static final int TIME_NIGHT = 2;

    private TextView stepView;
    private TextView numView;
    private MainProgressCircleView circleView;
    private TextView detailView;
    private TextView stateView;
    private ProgressBar progressBar;
    private boolean connected;
    private boolean pedometer;
    private int timeMode = TIME_DAY;
    private float target;
    private int targetType;

    public MainUpLinearLayout(Context context) {
        this(context, null);
    }

    public MainUpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private void ensureViews() {
        // This runs once; stepView doubles as the flag. mainNum and mainCircle must already be
        // children when the first setter runs. The new lines go after them in this order: steps,
        // details, bar, state.
        if (stepView != null) return;
        numView = (TextView) findViewById(R.id.mainNum);
        circleView = (MainProgressCircleView) findViewById(R.id.mainCircle);
        stepView = line(22);
        detailView = line(14);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 1000 gives the bar steps of 0.1%.
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateView = line(12);
    }

    private TextView line(int sp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setTimeMode(int mode) {
        ensureViews();
        this.timeMode = mode;
        // Night mode uses a grey tint and day mode uses white.
        int color = mode == TIME_NIGHT ? Color.rgb(0xCF, 0xD8, 0xDC) : Color.WHITE;
        stepView.setTextColor(color);
        detailView.setTextColor(color);
        stateView.setTextColor(color);
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setIsConnected(boolean connected) {
        this.connected = connected;
        showState();
    }

    /** Steps come from a pedometer device (true) or from the phone itself. */
    public void setConnectTypeIsPedometer(boolean pedometer) {
        this.pedometer = pedometer;
        showState();
    }

    private void showState() {
        ensureViews();
        // The state shows only for a pedometer: a filled dot when connected, a hollow one when
        // not.
        stateView.setText(pedometer ? (connected ? "\u25CF" : "\u25CB") : "");
    }

    public void setTarget(float target, int type) {
        // The target is only stored; nothing is drawn from it.
        this.target = target;
        this.targetType = type;
    }

    public float getTarget() {
        return target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setStepData(int targetStep, int steps, float distance, float calories, boolean animate) {
        ensureViews();
        stepView.setText(String.format(Locale.getDefault(), "%d / %d", steps, targetStep));
        numView.setText(String.valueOf(steps));
        // distance comes in kilometres
        detailView.setText(String.format(Locale.getDefault(), "%.2f km  %.0f kcal", distance, calories));
    }

    public void setStepProgress(float targetStep, float steps) {
        ensureViews();
        // A target of zero or less gives 0 and avoids dividing by it. The fraction is capped at 1.
        // For 5000 of 8000 steps the fraction is 0.625, so the bar shows 625.
        float fraction = targetStep <= 0 ? 0 : Math.min(1f, steps / targetStep);
        progressBar.setProgress((int) (fraction * progressBar.getMax()));
        circleView.setProgress(fraction);
    }

    public void resetProgress() {
        ensureViews();
        // Only the bar is reset; the ring keeps its value.
        progressBar.setProgress(0);
    }
}
