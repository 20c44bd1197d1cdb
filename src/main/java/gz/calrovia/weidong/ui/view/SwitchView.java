/*
 * Two-state toggle built from an inflated layout: a click on the view slides the cursor image
 * between the container's left end (checked, reported as 1) and right end (unchecked, 2). onLayout
 * caches the container and cursor edges. changeChecked sets the target state, and moveCursor
 * animates the cursor by an offset taken from those edges. When the animation ends, the new
 * checked value is committed, the cursor image is swapped and the cursor is pinned there with a
 * left margin. setChecked instead places the cursor at once through layoutCursor.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;

public class SwitchView extends LinearLayout implements View.OnClickListener
{

    private Context context;
    private Animation animation;
    private ImageView cursor;
    private RelativeLayout container;

    /**
     * 1 targets the left end, 2 the right; set by changeChecked and read by moveCursor and its end
     * handler.
     */
    private int state = 1;
    /**
     * Committed state; it changes only at the end of an animation or in setChecked.
     */
    private boolean checked = true;
    /**
     * These edges, in the parent's coordinates, come from the last layout pass and are updated
     * when an animation ends.
     */
    private int containerRight;
    private int containerLeft;
    private int cursorTop;
    private int cursorBottom;
    private int cursorLeft;
    private int cursorRight;
    /**
     * Tells the end-of-animation handler whether to flip checked.
     */
    private boolean changed = false;
    /**
     * Gap kept between the cursor and the container's ends; nothing in this class changes it from
     * 0.
     */
    private int cursorPadding = 0;
    private String tag = this.getClass().getName();

    public interface OnCheckedChangeListener
    {
        void onCheckedChanged(boolean checked, int gender);
    }

    private OnCheckedChangeListener listener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.listener = listener;
    }

    public SwitchView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public SwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the returned view is the switch itself, so the click listener below
        // sits on it, which onClick checks for.
        View view = l.inflate(R.layout.switch_view, this);
        if (view != null)
        {
            view.setOnClickListener(this);
            container = (RelativeLayout) view.findViewById(R.id.sv_container);
            cursor = (ImageView) view.findViewById(R.id.iv_switch_cursor);
            // Before the first layout these read 0; onLayout refreshes them.
            containerLeft = container.getLeft();
            containerRight = container.getRight();
            // A non-clickable cursor lets taps fall through to the switch.
            cursor.setClickable(false);
            updateCursorState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        containerLeft = container.getLeft();
        containerRight = container.getRight();
        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        // Every layout pass reads back the cursor bounds that its layout params place.
        cursorBottom = cursor.getBottom();
    }

    @Override
    public void onClick(View v)
    {
        if (v == this)
        {
            Log.i(tag, "is click");
            changeChecked(!checked);
        }
    }

    /**
     * The checked flag does not change here; it flips only when the animation ends, and only if
     * the request differed from it.
     */
    private void changeChecked(boolean checked)
    {
        Log.i(tag, "change Checked");
        // The listener receives the gender matching the requested checked value.
        if (this.checked != checked)
        {
            this.changed = true;
            if (this.listener != null)
            {
                this.listener.onCheckedChanged(checked, checked ? 1 : 2);
            }
        }else{
            // Requesting the current value still animates toward its side but will not flip
            // checked.
            changed = false;
        }
        if (checked)
        {
            state = 1;
        }
        else
        {
            state = 2;
        }
        moveCursor();
    }

    private void moveCursor()
    {
        Log.i(tag, "cursorMove");
        this.animation = null;
        final int offset;
        if (this.state == 1)
        {
            // Moving left: the distance from the container's left edge to the cursor's; cursorLeft
            // 60 with containerLeft 0 translates by -60 px.
            offset = this.cursorLeft - this.containerLeft - this.cursorPadding;
            this.animation = new TranslateAnimation(0, -offset, 0f, 0f);
        }
        else
        {
            // Moving right: the distance from the cursor's right edge to the container's right
            // edge.
            offset = this.containerRight - this.cursorPadding - this.cursorRight;
            this.animation = new TranslateAnimation(0, offset, 0f, 0f);
        }

        Animation alpha = new AlphaAnimation(0.7f, 1.0f);
        alpha.setDuration(400);
        this.startAnimation(alpha);

        // true makes the children share the set's interpolator.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(this.animation);
        animationSet.addAnimation(alpha);
        this.animation.setDuration(400);
        // Fill-after holds the cursor at its end position until the end handler replaces the
        // translation with a margin.
        this.animation.setFillAfter(true);
        this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (state == 1)
                {
                    // The cached edges now describe where the animation left the cursor.
                    cursorLeft = cursorLeft - offset;
                    cursorRight = cursorLeft + cursor.getWidth();
                }
                else
                {
                    cursorRight = containerRight - cursorPadding;
                    cursorLeft = cursorRight - cursor.getWidth();
                }
                if (changed)
                {
                    // checked and getGender change only here, after the slide, not at the click.
                    checked = !checked;
                    Log.i(tag, "on AnimationEnd");
                    updateCursorState();
                }
                // A left margin of cursorLeft replaces any align rule from layoutCursor and keeps
                // the cursor where the animation left it.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(cursorLeft, 0, 1, 0);
                cursor.setLayoutParams(lp);
                // Clearing drops the fill-after translation so it is not added on top of the new
                // margin.
                cursor.clearAnimation();
                TranslateAnimation temp = new TranslateAnimation(0, 0, 0, 0);
                cursor.setAnimation(temp);

            }
        });
        this.cursor.startAnimation(animationSet);
    }

    private void updateCursorState()
    {
        Log.i(tag, "changeCursorState");
        // The image follows the committed flag, so it changes when the animation ends.
        if (checked)
        {
            this.cursor.setBackgroundResource(R.mipmap.gender_woman_blue);
        }
        else
        {
            this.cursor.setBackgroundResource(R.mipmap.gender_man_blue);
        }
    }

    public int getGender()
    {
        // Same mapping the listener receives: 1 when checked, 2 otherwise.
        return checked ? 1 : 2;
    }

    /**
     * Moves the cursor at once to the checked side's end, using cursorTop and cursorBottom from
     * the last layout. The align rule keeps it there on later layout passes.
     */
    private void layoutCursor()
    {
        Log.i(tag, "layout Cursor");
        if (checked)
        {
            this.cursorLeft = this.containerLeft + cursorPadding;
            this.cursorRight = this.containerLeft + cursorPadding + this.cursor.getWidth();
        }
        else
        {
            this.cursorLeft = this.containerRight - cursorPadding - this.cursor.getWidth();
            this.cursorRight = this.containerRight - cursorPadding;
        }
        this.cursor.layout(this.cursorLeft,this.cursorTop,this.cursorRight,this.cursorBottom);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(checked ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT, R.id.sv_container);
        lp.setMargins(cursorPadding, 0, cursorPadding, 0);
        this.cursor.setLayoutParams(lp);
    }

    public void setChecked(boolean checked)
    {
        if(this.checked != checked){
            this.checked = checked;
            this.changed = checked;
            // The listener hears of the change before the cursor is moved.
            if(this.listener !=null){
                this.listener.onCheckedChanged(checked,getGender());
            }
            // Places the cursor at once with no animation.
            layoutCursor();
            updateCursorState();
        }
    }

}
