/*
 * List adapter for the sleep history on top of InternationalListAdapter. Group headers come from
 * the base class and are only recoloured white. Each child row is built here in code from a
 * SleepAnalysisResult: the night's title on the left, total sleep on the right. The title comes
 * from the util class of the same name, called by its full name because this class shadows it.
 */
package gz.calrovia.weidong.ui.activity.sleep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;

/**
 * Rows of the sleep list, grouped by day: each night titled by its day (today, yesterday or
 * the date) with its sleep (deep plus light minutes) as hours and minutes. The sleep screen paints
 * the list dark (sleep_title_color), so the rows and day headers are written in white.
 */
public class SleepTitleFormatter<T> extends InternationalListAdapter<T> {

    public SleepTitleFormatter(Context context, List<TreeNode<T>> groups) {
        super(context, groups);
    }

    /** "7h 05m" for 425 minutes. */
    static String formatMinutes(int minutes) {
        // Integer division and remainder split the total, and %02d pads the minutes, so 65 gives
        // "1h 05m". Locale.ENGLISH keeps the digits ASCII in any phone language.
        return String.format(Locale.ENGLISH, "%dh %02dm", minutes / 60, minutes % 60);
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // The base class builds or reuses the header. Only the colours change, so its layout must
        // hold item_left and item_right text views.
        View group = super.getGroupView(groupPosition, convertView, parent);
        ((TextView) group.findViewById(R.id.item_left)).setTextColor(Color.WHITE);
        ((TextView) group.findViewById(R.id.item_right)).setTextColor(Color.WHITE);
        return group;
    }

    @Override
    public View getChildItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A recycled view is reused only if it carries this class as its tag, that is, if it was
        // made by the branch below; any other view is replaced by a fresh row.
        if (convertView instanceof LinearLayout && convertView.getTag() == SleepTitleFormatter.class) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setTag(SleepTitleFormatter.class);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            // Zero width with weight 1 lets the title take all free space and pushes the duration
            // to the right edge.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            ((TextView) row.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) row.getChildAt(1)).setTextColor(Color.WHITE);
        }
        // Items of another type leave the row untouched: a new row stays blank and a reused one
        // keeps its old texts.
        Object item = groups.get(groupPosition).dataList.get(childPosition);
        if (item instanceof SleepAnalysisResult) {
            SleepAnalysisResult result = (SleepAnalysisResult) item;
            // If parsing yields null, the raw analysis time string is shown instead of a title.
            Date night = DateUtils2.parse(DateUtils2.getDateTimeFormat(), result.getAnalysisTime());
            ((TextView) row.getChildAt(0)).setText(night == null ? result.getAnalysisTime()
                    : gz.calrovia.weidong.ui.activity.sleep.util.SleepTitleFormatter.formatTitle(night, context));
            // Null minutes count as 0, so 300 deep and null light shows "5h 00m".
            int deep = result.getDeepSleep() == null ? 0 : result.getDeepSleep();
            int light = result.getShallowSleep() == null ? 0 : result.getShallowSleep();
            ((TextView) row.getChildAt(1)).setText(formatMinutes(deep + light));
        }
        return row;
    }
}
