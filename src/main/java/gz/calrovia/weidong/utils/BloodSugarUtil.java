/*
 * Translates between meal-timing codes and their localized labels for blood sugar readings, and
 * maps blood sugar level codes to display strings and colors. getMealTypeText and getMealTypeIndex
 * are inverse lookups over the same ten string resources, so a code turned into text and back
 * returns the same code as long as those strings differ from one another; code 7 has no label. The
 * two level lookups share one table: codes 0 to 4 and 7 to 11 pair up onto the same five bands, 12
 * has its own band, and every other code falls back to the normal entry.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.text.TextUtils;

import gz.calrovia.weidong.R;

public class BloodSugarUtil {
    /**
     * 获取餐的描述
     */
    public static String getMealTypeText(Context context, int mealType) {
        // A null context yields an empty string rather than throwing, and so does any code without
        // a branch, such as 7 or 11.
        if (context == null) return "";
        String mealTypeText = "";
        if (mealType == 0) {// 空腹
            mealTypeText = context.getString(R.string.me_doctor_empty_stomach);
        } else if (mealType == 1) {// 早餐后
            mealTypeText = context.getString(R.string.me_doctor_after_breakfast);
        } else if (mealType == 2) {// 午餐前
            mealTypeText = context.getString(R.string.me_doctor_before_lunch);
        } else if (mealType == 3) {// 午餐后
            mealTypeText = context.getString(R.string.me_doctor_after_lunch);
        } else if (mealType == 4) {// 晚餐前
            mealTypeText = context.getString(R.string.me_doctor_before_dinner);
        } else if (mealType == 5) {// 晚餐后
            mealTypeText = context.getString(R.string.me_doctor_after_dinner);
        } else if (mealType == 6) {// 睡前
            mealTypeText = context.getString(R.string.me_doctor_before_sleep);
        } else if (mealType == 8) {// 空腹
            mealTypeText = context.getString(R.string.me_doctor_fasting);
        } else if (mealType == 9) {// 临时
            mealTypeText = context.getString(R.string.me_doctor_random);
        } else if (mealType == 10) {// 餐后
            mealTypeText = context.getString(R.string.me_doctor_food_after);
        }
        return mealTypeText;
    }

    /**
     * 获取餐的索引id
     *
     * @param mealType
     */
    public static int getMealTypeIndex(Context context, String mealType) {
        // Code 8 is the result for a null context, empty input and any text that matches no label,
        // so a caller cannot tell an unknown label from a real match on the fasting label.
        if (context == null || TextUtils.isEmpty(mealType)) return 8;
        int mealTypeIndex = 8;
        // Each branch fetches the resource string again under the current locale, so the input
        // must be text produced under that same locale, for example by getMealTypeText; a label
        // saved in another language falls through to 8. The first match wins if two resources
        // share the same text.
        if (mealType.equals(context.getString(R.string.me_doctor_empty_stomach))) {// 空腹
            mealTypeIndex = 0;
        } else if (mealType.equals(context.getString(R.string.me_doctor_after_breakfast))) {// 早餐后
            mealTypeIndex = 1;
        } else if (mealType.equals(context.getString(R.string.me_doctor_before_lunch))) {// 午餐前
            mealTypeIndex = 2;
        } else if (mealType.equals(context.getString(R.string.me_doctor_after_lunch))) {// 午餐后
            mealTypeIndex = 3;
        } else if (mealType.equals(context.getString(R.string.me_doctor_before_dinner))) {// 晚餐前
            mealTypeIndex = 4;
        } else if (mealType.equals(context.getString(R.string.me_doctor_after_dinner))) {// 晚餐后
            mealTypeIndex = 5;
        } else if (mealType.equals(context.getString(R.string.me_doctor_before_sleep))) {// 睡前
            mealTypeIndex = 6;
        } else if (mealType.equals(context.getString(R.string.me_doctor_fasting))) {// 空腹
            mealTypeIndex = 8;
        } else if (mealType.equals(context.getString(R.string.me_doctor_random))) {// 临时
            mealTypeIndex = 9;
        } else if (mealType.equals(context.getString(R.string.me_doctor_food_after))) {// 餐后
            mealTypeIndex = 10;
        }
        return mealTypeIndex;
    }

    /**
     * 血糖水平文字描述
     *
     * @param context
     * @param bloodSugarLevel
     */
    public static String getBloodSugarLevelText(Context context, int bloodSugarLevel) {
        // Default for any code without a case, which includes 5, 6 and anything above 12: the
        // normal text.
        String bloodSugarText = context.getString(R.string.blood_sugar_level_normal);
        switch (bloodSugarLevel) {
            // 极低
            case 0:
            // Codes pair up from here through 11: 0 to 4 and 7 to 11 reach the same five labels,
            // and only 12 reaches the top band, with no low-range code paired with it.
            case 7:
                bloodSugarText = context.getString(R.string.blood_sugar_level_dangerously_low);
                break;

            // 偏低
            case 1:
            case 8:
                bloodSugarText = context.getString(R.string.blood_sugar_level_low);
                break;

            // 正常
            case 2:
            case 9:
                bloodSugarText = context.getString(R.string.blood_sugar_level_normal);
                break;

            // 偏高
            case 3:
            case 10:
                bloodSugarText = context.getString(R.string.blood_sugar_level_borderline);
                break;

            // 高
            case 4:
            case 11:
                bloodSugarText = context.getString(R.string.blood_sugar_level_hight);
                break;

            // 极高
            case 12:
                bloodSugarText = context.getString(R.string.blood_sugar_level_dangerously_hight);
                break;
        }
        return bloodSugarText;
    }

    /**
     * 血糖水平颜色
     *
     * @param context
     * @param bloodSugarLevel
     * @return
     */
    public static int getBloodSugarLevelColor(Context context, int bloodSugarLevel) {
        // Mirrors getBloodSugarLevelText case for case and returns a resolved color int; a level
        // added to one switch needs the same case in the other so that text and color stay
        // matched.
        int bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_normal);
        switch (bloodSugarLevel) {
            // 极低
            case 0:
            case 7:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_dangerously_low);
                break;

            // 偏低
            case 1:
            case 8:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_low);
                break;

            // 正常
            case 2:
            case 9:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_normal);
                break;

            // 偏高
            case 3:
            case 10:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_borderline);
                break;

            // 高
            case 4:
            case 11:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_hight);
                break;

            // 极高
            case 12:
                bloodSugarColor = context.getResources().getColor(R.color.blood_sugar_level_dangerously_hight);
                break;
        }
        return bloodSugarColor;
    }
}
