/*
 * Shows tipList entries in turn using two stacked TextViews. The outgoing one slides up and out
 * while the incoming one slides up into place from below. setTipList resets the index and starts
 * the first swap. The end of each incoming animation calls tryAdvanceTip, which swaps again, so
 * the cycle keeps itself running. tipIndex counts tips handed out, and its parity picks which
 * TextView gets the next one.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 显示消息提示
 */
public class TipView extends FrameLayout {


    /**
     * Read modulo its size, so the tips wrap around.
     */
    private List<String> tipList;

    /**
     * Starts at 0, so the first end-of-animation check passes.
     */
    private long lastSwitchTime;
    private TextView firstTip;
    private TextView secondTip;
    private Animation outAnimation;
    private Animation inAnimation;
    /**
     * Grows each time getNextTip returns an entry; when it is even, firstTip gets the next tip.
     */
    private int tipIndex = 0;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAnimations();
    }

    private void initViews() {
        firstTip = createTipView();
        secondTip = createTipView();
        addView(secondTip);
        // Added last, so firstTip starts on top.
        addView(firstTip);
    }

    /**
     * 设置提示列表
     *
     * @param list
     */
    public void setTipList(List<String> list) {
        // Trace: index 0, firstTip shows tip 0 and index becomes 1; swapTips then sees an odd
        // index, gives tip 1 to secondTip and starts secondTip in and firstTip out. The 3000 ms
        // start offset leaves tip 0 still for 3 s. An empty or null list leaves the texts
        // unchanged, though the animations still run.
        tipList = list;
        tipIndex = 0;


        setNextTip(firstTip);
        this.swapTips();
    }

    private void initAnimations() {
        // Offsets are relative to the view's own height: out goes from its place to one height
        // above, in from one height below to its place.
        outAnimation = createSlideAnimation(0, -1f);
        inAnimation = createSlideAnimation(1f, 0);

        // Only the incoming animation listens; both start together with the same timing, so its
        // end marks the end of a swap.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tryAdvanceTip();
            }
        });
    }


    private void swapTips() {
        // An even index gives the next tip to firstTip, which slides in while secondTip slides out
        // and is brought to the front.
        if (tipIndex % 2 == 0) {
            setNextTip(firstTip);
            secondTip.startAnimation(outAnimation);
            firstTip.startAnimation(inAnimation);
            bringChildToFront(secondTip);
        } else {
            setNextTip(secondTip);
            firstTip.startAnimation(outAnimation);
            secondTip.startAnimation(inAnimation);
            bringChildToFront(firstTip);
        }
    }


    private void tryAdvanceTip() {
        final long duration = System.currentTimeMillis() - lastSwitchTime;
        // Each cycle takes about 4000 ms (3000 ms offset plus 1000 ms slide), so this one-second
        // gap normally passes.
        if (duration >= 1000) {
            lastSwitchTime = System.currentTimeMillis();
            swapTips();
        }
    }

    private void setNextTip(TextView target) {
        String tip = getNextTip();
        // A null or empty entry leaves the target's previous text in place.
        if (!TextUtils.isEmpty(tip)) {
            target.setText(tip);
        }
    }


    private String getNextTip() {
        if (!isListEmpty(tipList)) {
            // Post-increment: with 3 tips and index 4, entry 1 is returned and the index becomes
            // 5.
            return tipList.get(tipIndex++ % tipList.size());
        }
        return null;
    }

    private TextView createTipView() {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setCompoundDrawablePadding(10);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed at two lines, with longer tips cut off with an ellipsis at the end.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#979797"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return textView;
    }


    private Animation createSlideAnimation(float fromYValue, float toYValue) {
        final Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromYValue,
                TranslateAnimation.RELATIVE_TO_SELF, toYValue);
        animation.setDuration(1000);
        // The delay before each slide is how long a tip stays still.
        animation.setStartOffset(3000);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public static boolean isListEmpty(List list) {
        // null and empty lists are treated the same.
        return list == null || list.isEmpty();
    }

}
