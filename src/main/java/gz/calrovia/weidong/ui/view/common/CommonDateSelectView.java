package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Day / week / month switch of the history screens: three tags side by side, one selected. The
 * listener hears a click before the selection moves, so it can tell a new choice
 * ({@code !view.isSelected()}) from a repeated one.
 */
public class CommonDateSelectView extends LinearLayout implements View.OnClickListener {

    public interface DateTagClickListener {
        void onDayTagClick(View view);

        void onWeekTagClick(View view);

        void onMonthTagClick(View view);
    }

    protected final TextView[] tags = new TextView[3];
    private DateTagClickListener listener;
    /**
     * The day tag is selected until told otherwise.
     */
    private int selection = 0;
    /** Background of each tag, unselected and selected. */
    private final int[] normalBg = new int[3];
    private final int[] selectedBg = new int[3];

    public CommonDateSelectView(Context context) {
        this(context, null);
    }

    public CommonDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] names = {R.string.common_current_day, R.string.common_current_week, R.string.common_current_month};
        for (int i = 0; i < 3; i++) {
            TextView tag = new TextView(context);
            tag.setGravity(Gravity.CENTER);
            tag.setText(names[i]);
            tag.setTag(i);
            tag.setOnClickListener(this);
            addView(tag, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tags[i] = tag;
        }
        show();
    }

    /**
     * The listener hears the tag that shows selected at once, as a click on it, so a screen that
     * loads its data from the listener opens with the selected range filled; a listener that loads
     * only a new choice ({@code !view.isSelected()}) ignores it.
     */
    public void setOnDateTagClickListener(DateTagClickListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Routed through onClick, so the listener is called before the selection is set again.
            onClick(tags[selection]);
        }
    }

    /** One background pair for all three tags. */
    public void setBackgroundResources(int normal, int selected) {
        for (int i = 0; i < 3; i++) {
            normalBg[i] = normal;
            selectedBg[i] = selected;
        }
        show();
    }

    /** Backgrounds per tag: left, centre and right, each unselected then selected. */
    protected void setTagBackgroundPairs(int... resources) {
        // Needs at least six values, in pairs. Fewer throw ArrayIndexOutOfBoundsException, and
        // extra ones are ignored.
        for (int i = 0; i < 3; i++) {
            normalBg[i] = resources[i * 2];
            selectedBg[i] = resources[i * 2 + 1];
        }
        show();
    }

    public int getSelection() {
        return selection;
    }

    /** Selects a tag (0 day, 1 week, 2 month) without telling the listener. */
    public void setSelection(int index) {
        // An out-of-range index is ignored and the current selection kept.
        if (index < 0 || index > 2) return;
        selection = index;
        show();
    }

    private void show() {
        for (int i = 0; i < 3; i++) {
            boolean on = i == selection;
            tags[i].setSelected(on);
            tags[i].setTextColor(on ? Color.WHITE : Color.DKGRAY);
            int bg = on ? selectedBg[i] : normalBg[i];
            // A zero id means none was set for this state, so the tag keeps whatever background it
            // already has.
            if (bg != 0) tags[i].setBackgroundResource(bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The constructor's tag: 0 day, 1 week, anything else month.
        int index = (Integer) v.getTag();
        if (listener != null) {
            if (index == 0) listener.onDayTagClick(v);
            else if (index == 1) listener.onWeekTagClick(v);
            else listener.onMonthTagClick(v);
        }
        // Must stay after the listener call. Moving it earlier would make every click look
        // repeated to listeners testing isSelected().
        setSelection(index);
    }
}
