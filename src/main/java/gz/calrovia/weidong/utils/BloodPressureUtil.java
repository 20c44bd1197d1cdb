/*
 * Keeps a shared list of open activities so they can all be closed at once, and maps a blood
 * pressure level from 1 to 6 to its display string and color. The list is static and shared by
 * every caller: screens join with addActivity, leave with removeActivity, and finishAll empties
 * the list while finishing each entry. Both level lookups use the same six cases and fall back to
 * the normal entry for any other number.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.Context;

import gz.calrovia.weidong.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BloodPressureUtil {
    /**
     * Copy-on-write list: each add or remove copies the backing array, and iterators see a
     * snapshot, which lets finishAll remove entries while looping over them.
     */
    private static List<Activity> activities = new CopyOnWriteArrayList<>();

    public static void addActivity(Activity activity) {
        // The list is rebuilt if it was ever set to null, and the contains check keeps each
        // activity in it at most once, so adding the same activity twice has no effect.
        if (activities == null) {
            activities = new CopyOnWriteArrayList<>();
        }
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activities != null && activity != null) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        if (activities != null) {
            // The for-each loop walks a snapshot taken when it starts, so removing the current
            // activity does not throw or skip entries; an activity added after the loop begins is
            // not finished.
            for (Activity activity : activities) {
                if (activities != null && activity != null) {
                    activities.remove(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 血压水平文字描述
     * @param context
     * @param bloodPressureLevel
     */
    public static String getBloodPressureLevelText(Context context, int bloodPressureLevel) {
        // Default for any level outside 1 to 6, for example 0 or 7: the normal text, the same
        // string that case 2 returns.
        String bloodPressureText = context.getString(R.string.blood_pressure_level_normal);
        switch (bloodPressureLevel) {
            // 1级
            case 1:
                bloodPressureText = context.getString(R.string.blood_pressure_level_optimal);
                break;

            // 2级
            case 2:
                bloodPressureText = context.getString(R.string.blood_pressure_level_normal);
                break;

            // 3级
            case 3:
                bloodPressureText = context.getString(R.string.blood_pressure_level_high_normal);
                break;

            // 4级
            case 4:
                bloodPressureText = context.getString(R.string.blood_pressure_level_hypertension_1);
                break;

            // 5级
            case 5:
                bloodPressureText = context.getString(R.string.blood_pressure_level_hypertension_2);
                break;

            // 6级
            case 6:
                bloodPressureText = context.getString(R.string.blood_pressure_level_isolated);
                break;
        }
        return bloodPressureText;
    }

    /**
     * 血压水平颜色
     * @param context
     * @param bloodPressureLevel
     * @return
     */
    public static int getBloodPressureLevelColor(Context context, int bloodPressureLevel) {
        // Same fallback as the text lookup: any level outside 1 to 6 gets the normal color,
        // returned as a resolved color int rather than a resource id.
        int bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_normal);
        switch (bloodPressureLevel) {
            // 1级
            case 1:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_optimal);
                break;

            // 2级
            case 2:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_normal);
                break;

            // 3级
            case 3:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_high_normal);
                break;

            // 4级
            case 4:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_hypertension_1);
                break;

            // 5级
            case 5:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_hypertension_2);
                break;

            // 6级
            case 6:
                bloodPressureColor = context.getResources().getColor(R.color.blood_pressure_level_isolated);
                break;
        }
        return bloodPressureColor;
    }
}
