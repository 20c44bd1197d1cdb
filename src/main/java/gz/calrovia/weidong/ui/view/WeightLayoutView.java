/*
 * Builds in code one expandable report row: a title, value and arrow on top, a summary under them,
 * a hidden suggestion and a one-pixel divider. bind fills the texts from the entity and colours
 * the value by the isHealth flag. Clicking anywhere on the row toggles the suggestion and turns
 * the arrow to match.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import gz.calrovia.weidong.logic.weight.database.module.WeightPhysiqueEntity;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

/**
 * One row of the weight health report: the body item, its value and summary, and an arrow; a tap
 * unfolds the suggestion below. The rows are built in code, so the layout needs only this view.
 */
public class WeightLayoutView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView valueView;
    private TextView arrowView;
    private TextView summaryView;
    private TextView suggestView;
    private View divider;

    public WeightLayoutView(Context context) {
        this(context, null);
    }

    public WeightLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The 12 dp padding is converted to pixels for the current screen density.
        int pad = dp(12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(pad, pad, pad, pad);
        titleView = text(context, 16, Color.DKGRAY);
        valueView = text(context, 16, Color.DKGRAY);
        arrowView = text(context, 16, Color.GRAY);
        arrowView.setText("\u203A");
        // The title has zero width and weight 1, so it takes all the width left after the value
        // and arrow.
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(valueView);
        row.addView(arrowView);
        addView(row);
        summaryView = text(context, 13, Color.GRAY);
        summaryView.setPadding(pad, 0, pad, pad);
        addView(summaryView);
        suggestView = text(context, 13, Color.GRAY);
        suggestView.setPadding(pad, 0, pad, pad);
        // The suggestion starts hidden; only onClick shows it.
        suggestView.setVisibility(GONE);
        addView(suggestView);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // Fixed at one pixel high, independent of screen density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setOnClickListener(this);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, int sp, int color) {
        TextView text = new TextView(context);
        // A plain int size passed to setTextSize is read as sp.
        text.setTextSize(sp);
        text.setTextColor(color);
        return text;
    }

    public void bind(Context context, WeightPhysiqueEntity entity, WeightRecord record) {
        titleView.setText(entity.getBodyType());
        // A null unit is shown as nothing rather than as the word null.
        String unit = entity.getBodyUnit() == null ? "" : entity.getBodyUnit();
        // The value always has one decimal in the device locale; for example 21.34 with unit "%"
        // shows "21.3%", and in some locales the separator is a comma.
        valueView.setText(String.format(Locale.getDefault(), "%.1f%s", entity.getBodyReally(), unit));
        valueView.setTextColor(entity.isHealth() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xFF, 0x98, 0x00));
        summaryView.setText(entity.getBodySummary());
        suggestView.setText(entity.getBodySuggest());
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setRightArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Anything other than visible counts as closed, so the first tap opens the suggestion and
        // turns the arrow 90 degrees.
        boolean open = suggestView.getVisibility() != VISIBLE;
        suggestView.setVisibility(open ? VISIBLE : GONE);
        arrowView.setRotation(open ? 90 : 0);
    }
}
