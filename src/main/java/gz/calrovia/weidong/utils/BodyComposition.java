/*
 * Turns body-composition measurements into level numbers, localized labels and advice text for a
 * weighing screen. Each measure has a Level method that hands its inputs to one shared
 * AgeStandardClassifier, plus Label and Suggestion methods that call that Level method and map the
 * number to a string resource. A method with no matching case returns null. Body age, body score,
 * body type, percentile and muscle/fat advice are computed here directly from their arguments. A
 * level from pbfLevel and one from muscleLevel can be fed into bodyTypeCode or bodyTypeLabel.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.standard.AgeStandardClassifier;
import gz.calrovia.weidong.utils.standard.StandardClassifier;

import java.util.Random;

public class BodyComposition {

    /**
     * Built once when the class loads and shared by every Level method, so replacing this
     * classifier changes every level, label and suggestion below at once.
     */
    private static final StandardClassifier calculator = new AgeStandardClassifier();

    /**
     * 体重分级
     */
    public static int weightLevel(double target, double weight) {
        // Only levels 1 to 3 are mapped by the weight label and suggestion methods; any other
        // value the classifier returns leads them to return null.
        return calculator.classifyWeightRange(target, weight);
    }

    public static String weightLabel(Context context, double target, double weight) {
        if (context == null) return null;

        String label = null;
        // Turns the level into a resource string; a level with no case leaves label null. The
        // other Label methods follow this same pattern.
        switch (weightLevel(target, weight)) {
            case 1:// 偏瘦
                label = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:// 正常
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            case 3:// 偏胖
                label = context.getResources().getString(R.string.weight_param_weight_high);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String weightSuggestion(Context context, double target, double weight) {
        if (context == null) return null;

        String suggestion = null;
        // Recomputes the same level as weightLabel, so for equal inputs the label and the
        // suggestion always describe the same level.
        switch (weightLevel(target, weight)) {
            case 1:// 偏瘦
                suggestion = context.getResources().getString(R.string.weight_param_weight_suggest_low);
                break;
            case 2:// 正常
                suggestion = context.getResources().getString(R.string.weight_param_weight_suggest_ideal);
                break;
            case 3:// 偏胖
                suggestion = context.getResources().getString(R.string.weight_param_weight_suggest_high);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }

    /**
     * BMI分级
     */
    public static int bmiLevel(double bmi) {
        // BMI uses four levels, one more than weight, and its Label method maps each of them.
        return calculator.classifyBmi(bmi);
    }

    public static String bmiLabel(Context context, double bmi) {
        if (context == null) return null;

        String label = null;
        switch (bmiLevel(bmi)) {
            case 1:// 偏瘦
                // Level 1 uses the underweight string rather than the flat string that weightLabel
                // uses, so the same thinness reads differently for weight and BMI.
                label = context.getResources().getString(R.string.weight_param_weight_underweight);
                break;
            case 2:// 正常
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            case 3:// 稍胖
                label = context.getResources().getString(R.string.weight_param_weight_fat1);
                break;
            case 4:// 肥胖
                label = context.getResources().getString(R.string.weight_param_weight_fat2);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String bmiSuggestion(Context context, double bmi) {
        if (context == null) return null;

        // 所有分级使用同一条建议
        bmiLevel(bmi);
        // The text returned is the same for every BMI value; only a null context changes the
        // result, to null.
        return context.getResources().getString(R.string.weight_param_bmi_suggest);
    }

    /**
     * 脂肪分级
     */
    public static int pbfLevel(boolean isMale, int age, double pbf) {
        // Body-fat percentage is classified by sex and age together. pbfLabel and pbfSuggestion
        // map four levels, and bodyTypeCode reads levels 1 to 4 from here.
        return calculator.classifyByAgeAndSex(isMale, age, pbf);
    }

    public static String pbfLabel(Context context, boolean isMale, int age, double pbf) {
        if (context == null) return null;

        String label = null;
        switch (pbfLevel(isMale, age, pbf)) {
            case 1:// 偏低
                label = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:// 理想
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            case 3:// 偏高
                label = context.getResources().getString(R.string.weight_param_weight_high);
                break;
            case 4:// 非常高
                label = context.getResources().getString(R.string.weight_param_weight_very_high);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String pbfSuggestion(Context context, boolean isMale, int age, double pbf) {
        if (context == null) return null;

        String suggestion = null;
        switch (pbfLevel(isMale, age, pbf)) {
            case 1:// 偏低
                suggestion = context.getResources().getString(R.string.weight_param_pbf_suggest_low);
                break;
            case 2:// 理想
                suggestion = context.getResources().getString(R.string.weight_param_pbf_suggest_ideal);
                break;
            case 3:// 偏高
                suggestion = context.getResources().getString(R.string.weight_param_pbf_suggest_high);
                break;
            case 4:// 非常高
                suggestion = context.getResources().getString(R.string.weight_param_pbf_suggest_very_high);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }

    /**
     * 骨骼分级
     */
    public static int boneLevel(boolean isMale, double standard, double bone) {
        // Bone is judged against a caller-supplied standard value. Only levels 1 and 2 have labels
        // or suggestions; anything higher yields null.
        return calculator.classifyBySexAndRatio(isMale, standard, bone);
    }

    public static String boneLabel(Context context, boolean isMale, double standard, double bone) {
        if (context == null) return null;

        String label = null;
        switch (boneLevel(isMale, standard, bone)) {
            case 1:// 偏低
                label = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:// 理想
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String boneSuggestion(Context context, boolean isMale, double standard, double bone) {
        if (context == null) return null;

        String suggestion = null;
        switch (boneLevel(isMale, standard, bone)) {
            case 1:// 偏低
                suggestion = context.getResources().getString(R.string.weight_param_bone_suggest_low);
                break;
            case 2:// 理想
                suggestion = context.getResources().getString(R.string.weight_parambone_suggest_ideal);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }

    /**
     * 水分分级
     */
    public static int waterLevel(boolean isMale, double water) {
        // Water is classified by sex alone. Level 3, not 2, is the ideal level here.
        return calculator.classifyBySex(isMale, water);
    }

    public static String waterLabel(Context context, boolean isMale, double water) {
        if (context == null) return null;

        String label = null;
        switch (waterLevel(isMale, water)) {
            case 1:// 干燥
                label = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:// 不足
                // Level 2 uses the ideal2 string, which WeightTextStyler colours as normal rather
                // than ideal.
                label = context.getResources().getString(R.string.weight_param_weight_ideal2);
                break;
            case 3:// 理想
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String waterSuggestion(Context context, boolean isMale, double water) {
        if (context == null) return null;

        String suggestion = null;
        switch (waterLevel(isMale, water)) {
            case 1:// 干燥
                suggestion = context.getResources().getString(R.string.weight_param_water_suggest_low);
                break;
            case 2:// 不足
                suggestion = context.getResources().getString(R.string.weight_param_water_suggest_normal);
                break;
            case 3:// 理想
                suggestion = context.getResources().getString(R.string.weight_param_water_suggest_ideal);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }


    /**
     * 肌肉分级，根据性别
     */
    public static int muscleLevel(boolean isMale, double height, double muscle) {
        // Muscle is judged against height and sex. Levels 1 to 3 match the muscleLevel values that
        // bodyTypeCode expects.
        return calculator.classifyWeightByHeightAndSex(isMale, height, muscle);
    }

    public static String muscleLabel(Context context, boolean isMale, double height, double muscle) {
        if (context == null) return null;

        String label = null;
        switch (muscleLevel(isMale, height, muscle)) {
            case 1:// 不足
                label = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:// 标准
                label = context.getResources().getString(R.string.weight_param_weight_ideal2);
                break;
            case 3:// 理想
                label = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            default: {
                break;
            }
        }

        return label;
    }

    public static String muscleSuggestion(Context context, boolean isMale, double height, double muscle) {
        if (context == null) return null;

        String suggestion = null;
        switch (muscleLevel(isMale, height, muscle)) {
            case 1:// 偏低
                suggestion = context.getResources().getString(R.string.weight_param_muscle_suggest_low);
                break;
            case 2:// 标准
                suggestion = context.getResources().getString(R.string.weight_param_muscle_suggest_normal);
                break;
            case 3:// 理想
                suggestion = context.getResources().getString(R.string.weight_param_muscle_suggest_ideal);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }


    /**
     * 内脏脂肪等级分级
     */
    public static final int visceralFatLevel(double visceralFat) {
        // Unlike most scales here, visceral fat starts at ideal: level 1 is ideal, 2 high and 3
        // very high, with nothing below ideal.
        return calculator.classifyFatPercentage(visceralFat);
    }

    public static String visceralFatLabel(Context context, double visceralFat) {
        if (context == null) return null;

        String suggestion = null;
        switch (visceralFatLevel(visceralFat)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_weight_high);
                break;
            case 3:
                suggestion = context.getResources().getString(R.string.weight_param_weight_very_high);
                break;
            default:
                break;
        }

        return suggestion;
    }

    public static String visceralFatSuggestion(Context context, double visceralFat) {
        if (context == null) return null;

        String suggestion = null;
        switch (visceralFatLevel(visceralFat)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_visceral_fat_suggest_ideal);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_visceral_fat_suggest_high);
                break;
            case 3:
                suggestion = context.getResources().getString(R.string.weight_param_visceral_fat_suggest_very_high);
                break;
            default:
                break;
        }

        return suggestion;
    }


    /**
     * 基础代谢分级，根据性别，年龄，基础代谢
     */
    public static final int basalMetabolismLevel(boolean isMale, int age, double basalMetabolism) {
        // Basal metabolism only has a low level (1) and an ideal level (2) mapped below; other
        // values give null.
        return calculator.classifyByAgeSexAndDistance(isMale, age, basalMetabolism);
    }

    public static String basalMetabolismLabel(Context context, boolean isMale, int age, double basalMetabolism) {
        if (context == null) return null;

        String suggestion = null;
        switch (basalMetabolismLevel(isMale, age, basalMetabolism)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }

    public static String basalMetabolismSuggestion(Context context, boolean isMale, int age, double basalMetabolism) {
        if (context == null) return null;

        String suggestion = null;
        switch (basalMetabolismLevel(isMale, age, basalMetabolism)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_basal_metabolism_suggest_low);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_basal_metabolism_suggest_ideal);
                break;
            default: {
                break;
            }
        }

        return suggestion;
    }

    /**
     * 蛋白质分级
     */
    public static int proteinLevel(double protein) {
        // The protein label and suggestion methods pass their score argument straight in here as
        // the protein value.
        return calculator.classifyPercentile(protein);
    }

    /**
     * 获取蛋白质分级
     */
    public static String proteinLabel(Context context, double score) {
        if (context == null) return null;

        String suggestion = null;
        switch (proteinLevel(score)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_weight_flat);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_weight_ideal2);
                break;
            case 3:
                suggestion = context.getResources().getString(R.string.weight_param_weight_ideal);
                break;
            default: {
                break;
            }
        }
        return suggestion;
    }

    public static String proteinSuggestion(Context context, double score) {
        if (context == null) return null;

        String suggestion = null;
        switch (proteinLevel(score)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_protein_suggest_low);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_protein_suggest_normal);
                break;
            case 3:
                suggestion = context.getResources().getString(R.string.weight_param_protein_suggest_ideal);
                break;
            default: {
                break;
            }
        }
        return suggestion;
    }


    /**
     * 获取"身体年龄"的值
     */
    public static int bodyAge(boolean isMale, double pbf, int yearOld) {
        // The real age is moved by a fixed step chosen from the body-fat band. No band adds zero,
        // so the result always differs from the input. Example: a male aged 30 with pbf 20 falls
        // in the 19 to 24 band and gets 29.
        if (isMale) {// 男
            if (pbf < 14) {
                yearOld = yearOld - 3;
            } else if (pbf >= 14 && pbf < 19) {
                yearOld = yearOld - 2;
            } else if (pbf >= 19 && pbf < 24) {
                yearOld = yearOld - 1;
            } else if (pbf >= 24 && pbf < 27) {
                yearOld = yearOld + 1;
            } else if (pbf >= 27 && pbf < 30) {
                yearOld = yearOld + 2;
            } else if (pbf >= 30 && pbf < 33) {
                yearOld = yearOld + 3;
            } else if (pbf >= 33 && pbf < 36) {
                yearOld = yearOld + 4;
            } else {
                // This branch covers pbf of 36 or more. It also covers NaN, because every
                // comparison above is false for NaN.
                yearOld = yearOld + 5;
            }
        } else {// 女
            // The female bands sit higher: below 24 subtracts 3, and 46 or more, or NaN, adds 5.
            if (pbf < 24) {
                yearOld = yearOld - 3;
            } else if (pbf >= 24 && pbf < 28) {
                yearOld = yearOld - 2;
            } else if (pbf >= 28 && pbf < 32) {
                yearOld = yearOld - 1;
            } else if (pbf >= 32 && pbf < 35) {
                yearOld = yearOld + 1;
            } else if (pbf >= 35 && pbf < 38) {
                yearOld = yearOld + 2;
            } else if (pbf >= 38 && pbf < 42) {
                yearOld = yearOld + 3;
            } else if (pbf >= 42 && pbf < 46) {
                yearOld = yearOld + 4;
            } else {
                yearOld = yearOld + 5;
            }
        }

        return yearOld;
    }

    public static String bodyAgeLabel(Context context, boolean isMale, double pbf, int age) {
        int bodyAge = bodyAge(isMale, pbf, age);// 身体年龄
        // Requires a non-null context, since there is no null guard here. The result reads young
        // exactly when pbf is under 24 for males or under 32 for females, because those are the
        // only bands that lower the age.
        if (bodyAge < age) {
            return context.getResources().getString(R.string.weight_param_body_age_young);
        } else {
            return context.getResources().getString(R.string.weight_param_body_age_old);
        }
    }

    public static String bodyAgeSuggestion(Context context, boolean isMale, double pbf, int age) {
        int bodyAge = bodyAge(isMale, pbf, age);// 身体年龄
        // Uses the same young/old split as bodyAgeLabel, so the suggestion always matches the
        // label.
        if (bodyAge < age) {
            return context.getResources().getString(R.string.weight_param_body_age_suggest_young);
        } else {
            return context.getResources().getString(R.string.weight_param_body_age_suggest_old);
        }
    }


    /**
     * 身体评分
     */
    public static int bodyScore(boolean isMale, double pbf, double bmi) {
        // Starts from 90 and moves it by how far pbf and BMI are from a reference point for each
        // sex. Example: a male with pbf 16 and BMI 22 gets 90 − 2 + 2 = 90.
        double pbfConstant = 0;
        int score = 0;

        if (isMale) {
            if (pbf <= 18) {// 18%
                if (bmi >= 21) {
                    pbfConstant = 90 - (pbf - 14) + (bmi - 21) * 2;// 14%为标准
                } else {
                    pbfConstant = 90 - (pbf - 14) * 0.5 + (bmi - 21) * 4;// 14%为标准
                }
            } else {
                // Above 18% body fat, each extra point costs 2. The conditional expression is the
                // absolute distance of BMI from 23. Example: pbf 20 and BMI 25 give 90 − 4 − 2 =
                // 84.
                pbfConstant = 90 - (pbf - 18) * 2 - ((bmi - 23) > 0 ? (bmi - 23) : 23 - bmi);// 18%为标准
            }
        } else {
            if (pbf <= 28) {// 28%
                if (bmi >= 19) {
                    // For females the reference points are pbf 24 with BMI 19, the split is at pbf
                    // 28, and the BMI centre is 21 above that split.
                    pbfConstant = 90 - (pbf - 24) + (bmi - 19) * 2;// 24%为标准
                } else {
                    pbfConstant = 90 - (pbf - 24) * 0.5 + (bmi - 19) * 4;// 24%为标准
                }
            } else {
                pbfConstant = 90 - (pbf - 28) * 2 - ((bmi - 21) > 0 ? (bmi - 21) : 21 - bmi);// 28%为标准
            }
        }

        // The cast drops the fraction toward zero, so 84.7 becomes 84. The result is then clamped
        // to the range 19 to 100.
        score = (int) (pbfConstant);


        if (score > 100) {
            score = 100;
        } else if (score <= 19) {
            score = 19;
        }
        return score;
    }

    /**
     * 体型，注意：本方法返回的每个体型，是具体的值，和Level无关
     */
    public static int bodyTypeCode(int pbfLevel, int muscleLevel) {
        // Starts at 5 so that any pair not listed below, such as a level 0, comes out as the
        // ordinary body type.
        int bodyTypeCode = 5;

        // Levels 3 and 4 for fat are treated alike, so the result depends only on fat being high
        // and on the muscle level.
        if ((pbfLevel == 3 || pbfLevel == 4)
                && muscleLevel == 1) {// 脂肪高&肌肉不足
            bodyTypeCode = 1;// 隐形胖子
        } else if ((pbfLevel == 3 || pbfLevel == 4)
                && muscleLevel == 2) {// 脂肪高&肌肉标准
            bodyTypeCode = 2;// 胖子
        } else if ((pbfLevel == 3 || pbfLevel == 4)
                && muscleLevel == 3) {// 脂肪高&肌肉理想
            bodyTypeCode = 3;// 结实的胖子
        } else if (pbfLevel == 2 && muscleLevel == 1) {// 脂肪理想&肌肉不足
            bodyTypeCode = 4;// 缺乏运动
        } else if (pbfLevel == 2 && muscleLevel == 2) {
            bodyTypeCode = 5;// 普通
        } else if (pbfLevel == 2 && muscleLevel == 3) {
            bodyTypeCode = 6;// 健壮
        } else if (pbfLevel == 1 && muscleLevel == 1) {
            bodyTypeCode = 7;// 骨感
        } else if (pbfLevel == 1 && muscleLevel == 2) {
            bodyTypeCode = 8;// 模特身材
        } else if (pbfLevel == 1 && muscleLevel == 3) {
            bodyTypeCode = 9;// 健美身材
        }
        return bodyTypeCode;
    }

    public static String bodyTypeLabel(Context context, int pbfLevel, int muscleLevel) {
        if (context == null) return null;

        String suggestion = null;
        // Each of the nine codes from bodyTypeCode has its own string. Since bodyTypeCode only
        // returns 1 to 9, the default branch is not reached for its output.
        switch (bodyTypeCode(pbfLevel, muscleLevel)) {
            case 1:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_recessive_fat);
                break;
            case 2:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_fat);
                break;
            case 3:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_strong_fat);
                break;
            case 4:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_lack_of_exercises);
                break;
            case 5:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_normal);
                break;
            case 6:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_robust);
                break;
            case 7:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_thin);
                break;
            case 8:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_model);
                break;
            case 9:
                suggestion = context.getResources().getString(R.string.weight_param_body_type_bodybuilding);
                break;
            default:
                break;
        }
        return suggestion;
    }

    /**
     * 根据评分换算百分位，整数结果附加一位随机小数，最高99.9
     */
    public static float percentileOf(int score) {
        // A negative score skips every branch and returns exactly 29, with no random fraction
        // added.
        float res = 29;
        if (score >= 0) {
            float p1 = 0;
            float p2 = 0;
            // score / 10 is integer division, so the result is a whole number. Example: 45 gives
            // 29 + 4 = 33, and the random tenth is added later.
            if ((score >= 0) && score < 61) {
                p1 = 29;
                p2 = score / 10;
                res = p1 + p2;
            } else if ((score >= 61) && (score < 71)) {
                // Each band starts at its base and rises by a fixed step per point: 3 from 61, 2
                // from 71 and 1 from 81. Example: 75 gives 65 + 8 = 73.
                p1 = 35;
                p2 = (score - 61) * 3;
                res = p1 + p2;
            } else if ((score >= 71) && (score < 81)) {
                p1 = 65;
                p2 = (score - 71) * 2;
                res = p1 + p2;
            } else if ((score >= 81) && (score < 91)) {
                p1 = 85;
                p2 = (score - 81) * 1;
                res = p1 + p2;
            } else {// 91 -100
                p1 = 95;
                p2 = (score - 91) * 0.5f;
                // The cast drops the half step. For example, 96 gives 97.5, which becomes 97, so
                // this band can still gain a random tenth.
                res = (int) (p1 + p2);
            }

            // In every band the value is whole at this point, so each non-negative score gets a
            // random tenth from 0.1 to 0.9. Two calls with the same score can therefore return
            // different results.
            if (res == (int) res) {
                Random random = new Random();
                res += (random.nextInt(9) + 1) / 10.0f;
            }
            // Limits the result to 99.9. For example, 100 gives 99 plus up to 0.9, and scores
            // above 100 such as 110 give 104.x, which is capped.
            if (res > 99.9) res = 99.9f;
        }
        return res;
    }

    /***
     * 减脂增肉，原则依据理想身材计算，   理想身材的定义为：BMI=22（男）、BMI=20（女）、体脂率=12（男）、体脂率=22 （女）
     *
     * @param isMale    性别true:男，false:女
     * @param height     m
     * @param weightkg   kg
     * @param pbf  %
     */
    public static String muscleFatAdvice(boolean isMale, double bmi, double pbf, double height, double weightkg) {
        // The goal body has weight BMI × height², with 12% fat for males and 22% for females.
        // Height must be in metres and pbf in percent, since it is divided by 100 below.
        double weight = weightkg;
        double bfp = pbf / 100.0;//百分比
        String bfpString = null;
        if (isMale) {
            // Both checks are strict, so a male with BMI exactly 22 or pbf exactly 12 still gets
            // the numeric advice.
            if (bmi > 22 && pbf < 12) {
                bfpString = "你的身材已处于巅峰状态，就这样坚持下去就对了！";
            } else {
                // Target lean mass minus current lean mass. Example: height 1.75 m, weight 80 kg
                // and pbf 20 give 22 × 3.0625 × 0.88 ≈ 59.29 against 64, a difference of about
                // −4.71. The fat line likewise gives about 8.09 − 16 ≈ −7.92.
                double muscle = 22 * height * height * 0.88 - (1 - bfp) * weight;
                double fat = 22 * height * height * 0.12 - bfp * weight;

                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("为了达到更好的身材，你还需要");

                // A difference of exactly zero takes the reduce wording, because only a positive
                // value is treated as a gain. The amount is always shown as an absolute value.
                if (muscle > 0) {
                    stringBuffer.append("增加");
                } else {
                    stringBuffer.append("减少");
                }
                stringBuffer.append("肌肉");
                stringBuffer.append(StringUtils.formatOneDecimal(Math.abs(muscle))).append("kg，");

                if (fat > 0) {
                    stringBuffer.append("增加");
                } else {
                    stringBuffer.append("减少");
                }
                stringBuffer.append("脂肪");
                stringBuffer.append(StringUtils.formatOneDecimal(Math.abs(fat))).append("kg");
                bfpString = stringBuffer.toString();
            }
        } else {
            if (bmi > 20 && pbf < 22) {
                bfpString = "你的身材已处于巅峰状态，就这样坚持下去就对了！";
            } else {
                // The female target uses BMI 20 with 78% lean and 22% fat shares; the text is
                // built the same way as for males.
                double muscle = 20 * height * height * 0.78 - (1 - bfp) * weight;
                double fat = 20 * height * height * 0.22 - bfp * weight;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("为了达到更好的身材，你还需要");

                if (muscle > 0) {
                    stringBuffer.append("增加");
                } else {
                    stringBuffer.append("减少");
                }
                stringBuffer.append("肌肉");
                stringBuffer.append(StringUtils.formatOneDecimal(Math.abs(muscle))).append("kg，");

                if (fat > 0) {
                    stringBuffer.append("增加");
                } else {
                    stringBuffer.append("减少");
                }
                stringBuffer.append("脂肪");
                stringBuffer.append(StringUtils.formatOneDecimal(Math.abs(fat))).append("kg");
                bfpString = stringBuffer.toString();
            }
        }
        return bfpString;
    }
}
