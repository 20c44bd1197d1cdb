/*
 * Styles a TextView to show a body-composition label. The text is compared with localized label
 * strings, and the matching group sets a text colour and background. Strings, colours and
 * drawables are loaded into static fields the first time setLabelStyle runs and then reused for
 * all later calls.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * 体重界面的控件字体颜色和样式处理
 *
 */

public class WeightTextStyler {

    /**
     * Five colour and background pairs, one per style group. They are filled once by loadResources
     * and shared by all views.
     */
    private static int lowColor;
    private static Drawable lowBackground;
    private static int normalColor;
    private static Drawable normalBackground;
    private static int idealColor;
    private static Drawable idealBackground;
    private static int highColor;
    private static Drawable highBackground;
    private static int veryHighColor;
    private static Drawable veryHighBackground;

    /**
     * Label strings that setLabelStyle compares against; any label not found among them gets the
     * very-high style.
     */
    private static String thinLabel;        // label for thin
    private static String fat1Label;        // label for fat1
    private static String flatLabel;        // label for low
    private static String idealLabel;       // label for ideal
    private static String ideal2Label;       // label for normal
    private static String highLabel;        // label for high
    private static String bodyAgeOldLabel;  // label for body age old
    private static String bodyAgeYoungLabel;// label for body age young
    private static String overweightLabel;  // label for overweight
    private static String underweightLabel; // label for underweight

    /**
     * Once set, resources are never loaded again, even when later calls pass a different Context.
     */
    private static boolean loaded = false;

    /**
     * 设置label的颜色和背景样式
     */
    public static void setLabelStyle(Context context, TextView viewLabel, String labelValue) {
        // A null context, view or label returns early and leaves the view unchanged.
        if (context == null || viewLabel == null || labelValue == null) return;

        // Must come before the comparisons below, which call equals on these cached strings.
        WeightTextStyler.loadResources(context);
        // Checks run in order and the first match wins, so a string equal to labels in two groups
        // gets the earlier group's style.
        if (flatLabel.equals(labelValue) || thinLabel.equals(labelValue) || underweightLabel.equals(labelValue)) {
            viewLabel.setTextColor(lowColor);
            viewLabel.setBackground(newCopy(lowBackground));
        } else if (ideal2Label.equals(labelValue)) {
            viewLabel.setTextColor(normalColor);
            viewLabel.setBackground(newCopy(normalBackground));
        } else if (idealLabel.equals(labelValue) || bodyAgeYoungLabel.equals(labelValue)) {
            viewLabel.setTextColor(idealColor);
            viewLabel.setBackground(newCopy(idealBackground));
        } else if (highLabel.equals(labelValue) || fat1Label.equals(labelValue) || overweightLabel.equals(labelValue) || bodyAgeOldLabel.equals(labelValue)) {
            viewLabel.setTextColor(highColor);
            viewLabel.setBackground(newCopy(highBackground));
        } else {
            // Catches any label not listed above, such as the very-high string from
            // BodyComposition.
            viewLabel.setTextColor(veryHighColor);
            viewLabel.setBackground(newCopy(veryHighBackground));
        }
        viewLabel.setText(labelValue);
    }

    private static Drawable newCopy(Drawable drawable) {
        // Builds a fresh Drawable from the shared constant state so each view gets its own object.
        // If there is no constant state, the cached instance itself is returned.
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable() : drawable;
    }

    private static void loadResources(Context context) {
        if (loaded == false) {
            // Label strings come from ResourceHelper, while the colours and drawables below come
            // from the Context passed in.
            underweightLabel = ResourceHelper.getInstance().getString(R.string.weight_param_weight_underweight);
            thinLabel = ResourceHelper.getInstance().getString(R.string.weight_param_weight_thin);
            fat1Label = ResourceHelper.getInstance().getString(R.string.weight_param_weight_fat1);
            flatLabel = ResourceHelper.getInstance().getString(R.string.weight_param_weight_flat);
            idealLabel = ResourceHelper.getInstance().getString(R.string.weight_param_weight_ideal);
            ideal2Label = ResourceHelper.getInstance().getString(R.string.weight_param_weight_ideal2);
            highLabel = ResourceHelper.getInstance().getString(R.string.weight_param_weight_high);
            bodyAgeOldLabel = ResourceHelper.getInstance().getString(R.string.weight_param_body_age_old);
            bodyAgeYoungLabel = ResourceHelper.getInstance().getString(R.string.weight_param_body_age_young);
            overweightLabel = ResourceHelper.getInstance().getString(R.string.weight_overweight);

            lowColor = context.getResources().getColor(R.color.weight_param_low_color);
            lowBackground = context.getResources().getDrawable(R.drawable.weight_params_low_bg);
            normalColor = context.getResources().getColor(R.color.weight_param_normal_color);
            normalBackground = context.getResources().getDrawable(R.drawable.weight_params_normal_bg);
            idealColor = context.getResources().getColor(R.color.weight_param_ideal_color);
            idealBackground = context.getResources().getDrawable(R.drawable.weight_params_ideal_bg);
            highColor = context.getResources().getColor(R.color.weight_param_high_color);
            highBackground = context.getResources().getDrawable(R.drawable.weight_params_high_bg);
            veryHighColor = context.getResources().getColor(R.color.weight_param_very_high_color);
            veryHighBackground = context.getResources().getDrawable(R.drawable.weight_params_very_high_bg);
            loaded = true;
        }
    }
}
