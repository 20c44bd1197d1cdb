/*
 * Turns one WeightRecord body-composition reading, together with the logged-in user's sex, age and
 * height, into display data. The outputs are per-metric entities with health flags, labels and
 * suggestions; chart section labels, colours and boundaries; and body-type tips and summaries.
 * Every member is static, and the profile fields and the entity list are shared between calls.
 * loadUserProfile copies the profile into those fields before each computation.
 * fillPhysiqueEntities rebuilds the list, and getSortedPhysiqueEntities and getHealthCounts only
 * read whatever the last fill produced. BodyComposition supplies the level codes and texts, and
 * this class turns levels into health flags, units and order numbers.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.NumberUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.weight.database.module.WeightPhysiqueEntity;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightShapeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gets all the detailed data from weight data, and use figure of speech to describe it.
 */
public class WeightPhysiqueAnalyzer {

    /**
     * Stays null until the first fillPhysiqueEntities call, so both readers return null before
     * that. Each fill then points it at a fresh list.
     */
    private static List<WeightPhysiqueEntity> physiqueEntities;
    /**
     * These profile fields are overwritten only when a logged-in user exists. With no user, they
     * keep the values of the previous load, or the defaults false, 0 and 0.0 on a first run.
     */
    private static boolean isMale = false;
    private static int age;
    private static double heightMeters;

    /**
     * Every public method that depends on sex, age or height calls this first, so the latest
     * profile applies. The private add methods do not call it and rely on fillPhysiqueEntities
     * having done so.
     */
    private static void loadUserProfile() {
        User mUser = CalroviaApplication.getLoginUser();
        if (mUser != null) {
            // Scales the stored height by 0.01 into metres; for example, 170 becomes 1.70. Later
            // thresholds such as 1.6 and 1.5 in getStandardRange, and the BMI products, expect
            // metres.
            heightMeters = mUser.getHeight() * 0.01;
            age = mUser.getAge();
            // Only sex code 1 counts as male. Every other value, including any unknown code, takes
            // the female branches everywhere in this class.
            if (mUser.getSex() == 1)
                isMale = true;
            else
                isMale = false;
        }
    }


    /**
     * Chooses the section names for a chart by scale type 1 to 10. The same type numbers select
     * the colours in getScaleColors and the boundaries in getStandardRange. For each type, the
     * label count equals the colour count and is one less than the boundary count. For example,
     * type 2 has four labels, four colours and five boundaries. Any other type returns null, and
     * the context must not be null.
     */
    public static String[] getScaleLabels(Context context, int scaleType) {
        String[] mLabels = null;
        switch (scaleType) {
            // Three sections, matching the four weight boundaries in kilograms that
            // getStandardRange derives from height for type 1.
            case 1:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high)};
                break;
            // Four sections for the fixed boundaries 0, 18.5, 24.0, 28.1 and 35 of range type 2.
            case 2:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_thin),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_fat1),
                        context.getResources().getString(R.string.weight_fat2)};

                break;
            // Four sections for the body-fat boundaries of type 3, which depend on sex and age
            // band.
            case 3:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high),
                        context.getResources().getString(R.string.weight_very_high)};

                break;
            // Types 4, 7 and 9 share this three-label layout, whose middle label is weight_ideal2.
            // In getScaleColors that middle label pairs with the normal colour.
            case 4:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)};

                break;

            // Two sections, matching the three age- and sex-based boundaries of range type 5.
            case 5:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal)};

                break;
            // Three sections starting at ideal, matching the four boundaries 1, 10, 15 and 25 of
            // range type 6.
            case 6:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_ideal),
                        context.getResources().getString(R.string.weight_high),
                        context.getResources().getString(R.string.weight_very_high)};
                break;

            case 7:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)

                };
                break;

            case 8:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal)

                };
                break;
            case 9:
                mLabels = new String[]{
                        context.getResources().getString(R.string.weight_flat),
                        context.getResources().getString(R.string.weight_ideal2),
                        context.getResources().getString(R.string.weight_ideal)
                };
                break;
            // Two sections for the body-age scale, between the boundaries age-5, age and age+7
            // from range type 10.
            case 10:
                mLabels = new String[]{
                        context.getResources().getString(R.string.body_age_young),
                        context.getResources().getString(R.string.body_age_old)

                };
                break;
        }

        return mLabels;
    }

    /**
     * data for weight indicators and suggestions
     */
    public static void fillPhysiqueEntities(Context context, WeightRecord weightRecord) {
        // Returns early on null input without touching the existing list, so earlier results stay
        // readable.
        if (context == null || weightRecord == null) {
            return;
        }
        // The profile is loaded before any add method runs, because those methods read isMale, age
        // and heightMeters directly.
        loadUserProfile();
        // A new list, so a list handed out earlier by getSortedPhysiqueEntities is not cleared.
        // The add order here differs from the bodyNumber values 1 to 10 that each add method
        // assigns.
        physiqueEntities = new ArrayList<WeightPhysiqueEntity>();
        // bmi
        addBmiEntity(context, weightRecord);
        // body fat percentage
        addBodyFatEntity(context, weightRecord);
        // muscle percentage
        addMuscleEntity(context, weightRecord);
        //basal metabolism
        addBasalMetabolismEntity(context, weightRecord);
        // weight data
        addWeightEntity(context, weightRecord);
        //visceral fat
        addVisceralFatEntity(context, weightRecord);
        //water percentage
        addWaterEntity(context, weightRecord);
        //bone
        addBoneEntity(context, weightRecord);
        //protein
        addProteinEntity(context, weightRecord);
        //body age
        addAgeEntity(context, weightRecord);
    }

    /**
     * 获取身体形象等级
     */
    public static int getBodyShapeLevel(WeightRecord weightRecord) {

        // Stays 0 when the record is null or when either body fat or BMI is missing. Otherwise
        // BodyComposition.bodyScore computes the level from sex, body fat and BMI.
        int level = 0;

        if (weightRecord != null) {
            loadUserProfile();
            Double params_pbf = weightRecord.getPbf();
            Double params_bmi = weightRecord.getBmi();
            if (params_pbf != null && params_bmi != null) {

                level = BodyComposition.bodyScore(isMale, params_pbf, params_bmi);
            }
        }
        return level;
    }

    /**
     * Derives a code from pbfLevel and muscleLevel through bodyTypeCode, then maps codes 1 to 9 to
     * tip strings. Codes 1 to 9 follow the same order as the types in getBodyShapeTypes. A missing
     * value, null input or any other code returns an empty string.
     */
    public static String getBodyTypeTip(Context context, WeightRecord weightRecord) {
        String bezier_str = "";
        if (context == null || weightRecord == null) {
            return bezier_str;
        }
        Double mNewestPbf = weightRecord.getPbf();
        Double mNewestMuscle = weightRecord.getMuscle();
        if (mNewestPbf != null && mNewestMuscle != null) {

            // The profile loads only after both values are known to be present, because pbfLevel
            // needs sex and age and muscleLevel needs sex and height.
            loadUserProfile();
            int mPbfLevel = BodyComposition.pbfLevel(isMale, age, mNewestPbf);
            int mMuscleLevel = BodyComposition.muscleLevel(isMale, mNewestMuscle, heightMeters);
            int mType = BodyComposition.bodyTypeCode(mPbfLevel, mMuscleLevel);
            // The cases can appear in any order. For example, code 8 selects the model tip, which
            // matches index 7 in getBodyShapeTypes.
            switch (mType) {
                case 8:
                    bezier_str = context.getResources().getString(R.string.body_type_model_tip);
                    break;
                case 5:
                    bezier_str = context.getResources().getString(R.string.body_type_normal_tip);
                    break;
                case 7:
                    bezier_str = context.getResources().getString(R.string.body_type_thin_tip);
                    break;
                case 9:
                    bezier_str = context.getResources().getString(R.string.body_type_bodybuilding_tip);
                    break;
                case 4:
                    bezier_str = context.getResources().getString(R.string.body_type_lack_of_exercises_tip);
                    break;
                case 3:
                    bezier_str = context.getResources().getString(R.string.body_type_strong_fat_tip);
                    break;
                case 2:
                    bezier_str = context.getResources().getString(R.string.body_type_fat_tip);
                    break;
                case 6:
                    bezier_str = context.getResources().getString(R.string.body_type_robust_tip);
                    break;
                case 1:
                    bezier_str = context.getResources().getString(R.string.body_type_recessive_fat_tip);
                    break;
            }
        }

        return bezier_str;
    }

    /**
     * Needs BMI, body fat and weight all present. If any is missing, or on null input, it returns
     * an empty string without loading the profile.
     */
    public static String getBodyConditionSummary(Context context, WeightRecord record) {
        String summaryString = "";
        if (context == null || record == null) {
            return summaryString;
        }
        Double bmi = record.getBmi();
        Double pbf = record.getPbf();
        Double weight = record.getWeight();
        if (bmi == null || pbf == null || weight == null) {
            return summaryString;
        }
        loadUserProfile();

        // The advice also depends on height in metres from the profile. A null result is turned
        // into an empty string, so callers never get null.
        summaryString = BodyComposition.muscleFatAdvice(isMale, bmi, pbf, heightMeters, weight);
        if (summaryString == null) {
            summaryString = "";
        }


        return summaryString;
    }

    /**
     * body type selector data
     */
    public static List<WeightShapeType> getBodyShapeTypes() {
        // Builds nine selector items in a fixed order. List index i matches bodyTypeCode i+1 in
        // getBodyTypeTip: index 0, recessive fat, is code 1, and index 8, bodybuilding, is code 9.
        // Texts come from the ResourceHelper singleton rather than a Context. A new list is built
        // on every call.
        List<WeightShapeType> mWeightShapes = new ArrayList<WeightShapeType>();
        WeightShapeType mRecessiveFat = new WeightShapeType();
        // Each item starts with selectId -1, and inactive and active images are set as a pair for
        // each type.
        mRecessiveFat.setSelectId(-1);
        mRecessiveFat.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_recessive_fat));
        mRecessiveFat.setNoSelectImgId(R.mipmap.img_recessive_obesity_inactive);
        mRecessiveFat.setSelectImgId(R.mipmap.img_recessive_obesity_active);
        mWeightShapes.add(mRecessiveFat);


        WeightShapeType mFat = new WeightShapeType();
        mFat.setSelectId(-1);
        mFat.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_fat));
        mFat.setNoSelectImgId(R.mipmap.img_overweight_inactive);
        mFat.setSelectImgId(R.mipmap.img_overweight_active);
        mWeightShapes.add(mFat);

        WeightShapeType mStrongFat = new WeightShapeType();
        mStrongFat.setSelectId(-1);
        mStrongFat.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_strong_fat));
        mStrongFat.setNoSelectImgId(R.mipmap.img_strongandfat_inactive);
        mStrongFat.setSelectImgId(R.mipmap.img_strongandfat_active);
        mWeightShapes.add(mStrongFat);

        WeightShapeType mLackOfExercises = new WeightShapeType();
        mLackOfExercises.setSelectId(-1);
        mLackOfExercises.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_lack_of_exercises));
        mLackOfExercises.setNoSelectImgId(R.mipmap.img_lack_of_exercises_inactive);
        mLackOfExercises.setSelectImgId(R.mipmap.img_lack_of_exercises_active);
        mWeightShapes.add(mLackOfExercises);

        WeightShapeType mNormal = new WeightShapeType();
        mNormal.setSelectId(-1);
        mNormal.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_normal));
        mNormal.setNoSelectImgId(R.mipmap.img_standard_inactive);
        mNormal.setSelectImgId(R.mipmap.img_standard_active);
        mWeightShapes.add(mNormal);

        WeightShapeType mRobust = new WeightShapeType();
        mRobust.setSelectId(-1);
        mRobust.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_robust));
        mRobust.setNoSelectImgId(R.mipmap.img_robust_inactive);
        mRobust.setSelectImgId(R.mipmap.img_robust_active);
        mWeightShapes.add(mRobust);


        WeightShapeType mThin = new WeightShapeType();
        mThin.setSelectId(-1);
        mThin.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_thin));
        mThin.setNoSelectImgId(R.mipmap.img_lean_inactive);
        mThin.setSelectImgId(R.mipmap.img_lean_active);
        mWeightShapes.add(mThin);


        WeightShapeType mModel = new WeightShapeType();
        mModel.setSelectId(-1);
        mModel.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_model));
        mModel.setNoSelectImgId(R.mipmap.img_model_inactive);
        mModel.setSelectImgId(R.mipmap.img_model_active);
        mWeightShapes.add(mModel);


        WeightShapeType mBodybuilding = new WeightShapeType();
        mBodybuilding.setSelectId(-1);
        mBodybuilding.setBodyTypleName(ResourceHelper.getInstance().getString(R.string.body_type_bodybuilding));
        mBodybuilding.setNoSelectImgId(R.mipmap.img_athletic_inactive);
        mBodybuilding.setSelectImgId(R.mipmap.img_athletic_active);
        mWeightShapes.add(mBodybuilding);

        return mWeightShapes;
    }

    /**
     * Returns null when the context or record is null, but an empty string when body fat or muscle
     * is missing. Callers must handle both results.
     */
    public static String getBodyTypeSummary(Context context, WeightRecord mWeightRecord) {
        String bodyTypeSummary = null;
        if (context == null || mWeightRecord == null) {
            return bodyTypeSummary;
        }

        Double mNewestPbf = mWeightRecord.getPbf();
        Double mNewestMuscle = mWeightRecord.getMuscle();
        if (mNewestPbf != null && mNewestMuscle != null) {

            loadUserProfile();
            // Uses the same pbfLevel and muscleLevel inputs as getBodyTypeTip, so the summary
            // label and the tip describe the same body type.
            int mPbfLevel = BodyComposition.pbfLevel(isMale, age, mNewestPbf);
            int mMuscleLevel = BodyComposition.muscleLevel(isMale, mNewestMuscle, heightMeters);
            bodyTypeSummary = BodyComposition.bodyTypeLabel(context, mPbfLevel, mMuscleLevel);
        } else {
            bodyTypeSummary = "";
        }


        return bodyTypeSummary;
    }

    /**
     * Sorts the entities filled by the last analysis and returns them.
     */
    public static List<WeightPhysiqueEntity> getSortedPhysiqueEntities() {
        // Sorts the shared list in place and returns that same instance. It is null before the
        // first fill.
        if (physiqueEntities == null) {
            return null;
        } else {
            // BodyNumberComparator decides the final order. Each entity carries a distinct
            // bodyNumber from 1 (weight) to 10 (body age), whatever order fillPhysiqueEntities
            // added them in.
            Collections.sort(physiqueEntities, new BodyNumberComparator());
            return physiqueEntities;
        }
    }


    /**
     * Returns two counts, unhealthy first and healthy second. For example, ten entities with three
     * flagged unhealthy give [3, 7]. It returns null when no fill has run or when the last fill
     * added nothing.
     */
    public static int[] getHealthCounts() {
        int[] healthCounts = new int[2];
        if (physiqueEntities == null || physiqueEntities.size() == 0) {
            return null;
        } else {
            int bodyNum = 0;
            int healthNum = 0;
            int bodyTypeNum = physiqueEntities.size();
            for (int i = 0; i < bodyTypeNum; i++) {
                WeightPhysiqueEntity mPhysiqueEntity = physiqueEntities.get(i);
                // An entity counts as unhealthy only when its isHealth flag is false. Every other
                // entity goes into the healthy count, so the two counts always add up to the list
                // size.
                if (mPhysiqueEntity.isHealth() == false) { // not healthy
                    bodyNum++;
                } else {
                    healthNum++;
                }
            }

            healthCounts[0] = bodyNum;
            healthCounts[1] = healthNum;
        }

        return healthCounts;
    }

    /**
     * the color list for the chart
     */
    public static int[] getScaleColors(Context context, int scaleType) {
        // Parallel to getScaleLabels, with the same counts per scale type. Any other type returns
        // null, and the context must not be null.
        int[] scaleColors = null;

        switch (scaleType) {
            case 1:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color)
                };
                break;
            case 2:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)
                };
                break;
            case 3:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)
                };
                break;
            // Types 4, 7 and 9 put the normal colour in the middle, paired with the weight_ideal2
            // label.
            case 4:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)

                };
                break;

            case 5:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)
                };
                break;

            // Type 6 starts at the ideal colour, matching its labels ideal, high and very high.
            case 6:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color),
                        context.getResources().getColor(R.color.weight_param_very_high_color)
                };
                break;
            case 7:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)
                };
                break;

            case 8:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)

                };
                break;

            case 9:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_low_color),
                        context.getResources().getColor(R.color.weight_param_normal_color),
                        context.getResources().getColor(R.color.weight_param_ideal_color)
                };
                break;
            // Type 10 uses the ideal and high colours for the body-age labels young and old.
            case 10:
                scaleColors = new int[]{
                        context.getResources().getColor(R.color.weight_param_ideal_color),
                        context.getResources().getColor(R.color.weight_param_high_color)

                };
                break;
        }

        return scaleColors;
    }


    /**
     * Returns the section boundaries for a scale type, with one more value than that type has
     * labels. Scale type 0, a null record or a missing weight returns null, even for types whose
     * boundaries do not use weight. Type numbers with no branch, such as 11, also return null.
     */
    public static double[] getStandardRange(int scaleType, WeightRecord record) {
        double[] scaleSectionValues = null;

        if (scaleType == 0 || record == null) {
            return scaleSectionValues;
        }
        Double weight = record.getWeight();
        if (weight == null) {
            return scaleSectionValues;
        }
        loadUserProfile();

        // Type 1 turns BMI cut points into body weights for the user's height. For example, at
        // 1.70 m the height squared is 2.89, giving 0, 53.465, 69.46 and 85.255. A height of 0
        // makes every boundary 0.
        if (scaleType == 1) {
            scaleSectionValues = new double[4];
            scaleSectionValues[0] = 0;
            scaleSectionValues[1] = 18.5 * (heightMeters * heightMeters);
            // 0.1 is added only to this middle boundary: 24 times 2.89 is 69.36, which becomes
            // 69.46.
            scaleSectionValues[2] = 24 * (heightMeters * heightMeters) + 0.1;
            scaleSectionValues[3] = 29.5 * (heightMeters * heightMeters);
        } else if (scaleType == 2) {
            scaleSectionValues = new double[5];
            scaleSectionValues[0] = 0;
            scaleSectionValues[1] = 18.5;
            scaleSectionValues[2] = 24.0;
            scaleSectionValues[3] = 28.1;
            scaleSectionValues[4] = 35;
        } else if (scaleType == 3) {
            // Type 3 picks one of four fixed sets by sex and by age up to 39 or above. The older
            // set shifts the middle boundaries up by 1.
            scaleSectionValues = new double[5];
            if (isMale) {
                // An age of 0 or below fails this test and falls into the older band.
                if (age >= 1 && age <= 39) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 13;
                    scaleSectionValues[2] = 23;
                    scaleSectionValues[3] = 28;
                    scaleSectionValues[4] = 48;
                } else {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 13;
                    scaleSectionValues[2] = 24;
                    scaleSectionValues[3] = 29;
                    scaleSectionValues[4] = 49;
                }
            } else {
                if (age >= 1 && age <= 39) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 22;
                    scaleSectionValues[2] = 34;
                    scaleSectionValues[3] = 39;
                    scaleSectionValues[4] = 59;
                } else {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 23;
                    scaleSectionValues[2] = 35;
                    scaleSectionValues[3] = 40;
                    scaleSectionValues[4] = 60;
                }
            }
        } else if (scaleType == 4) {
            // Type 4 picks a set by sex and height band. Both ends of the middle band are
            // inclusive: male heights 1.6 and 1.7 use the middle set, and so do female heights 1.5
            // and 1.6.
            scaleSectionValues = new double[4];
            if (isMale) {
                if (heightMeters < 1.6) {
                    scaleSectionValues[0] = 18.5;
                    scaleSectionValues[1] = 38.5;
                    scaleSectionValues[2] = 46.6;
                    scaleSectionValues[3] = 66.6;
                } else if (heightMeters >= 1.6 && heightMeters <= 1.7) {
                    scaleSectionValues[0] = 23.9;
                    scaleSectionValues[1] = 44.0;
                    scaleSectionValues[2] = 52.5;
                    scaleSectionValues[3] = 72.5;
                } else {
                    scaleSectionValues[0] = 29.3;
                    scaleSectionValues[1] = 49.4;
                    scaleSectionValues[2] = 59.5;
                    scaleSectionValues[3] = 79.5;
                }
            } else {
                if (heightMeters < 1.5) {
                    scaleSectionValues[0] = 14.0;
                    scaleSectionValues[1] = 29.1;
                    scaleSectionValues[2] = 34.8;
                    scaleSectionValues[3] = 49.8;
                } else if (heightMeters >= 1.5 && heightMeters <= 1.6) {
                    scaleSectionValues[0] = 17.8;
                    scaleSectionValues[1] = 32.9;
                    scaleSectionValues[2] = 37.6;
                    scaleSectionValues[3] = 52.6;
                } else {
                    scaleSectionValues[0] = 21.4;
                    scaleSectionValues[1] = 36.5;
                    scaleSectionValues[2] = 42.6;
                    scaleSectionValues[3] = 57.5;
                }
            }
        } else if (scaleType == 5) {
            // Type 5 picks a set by sex and age band. In every band, the second value is the first
            // plus 1000 and the third is the second plus 999; for example, 550, 1550 and 2549.
            scaleSectionValues = new double[3];
            if (isMale) {
                if (age >= 1 && age <= 29) {
                    scaleSectionValues[0] = 550;
                    scaleSectionValues[1] = 1550;
                    scaleSectionValues[2] = 2549;
                } else if (age >= 30 && age <= 49) {
                    scaleSectionValues[0] = 500;
                    scaleSectionValues[1] = 1500;
                    scaleSectionValues[2] = 2499;
                } else if (age >= 50 && age <= 69) {
                    scaleSectionValues[0] = 350;
                    scaleSectionValues[1] = 1350;
                    scaleSectionValues[2] = 2349;
                } else { //age>=70
                    scaleSectionValues[0] = 220;
                    scaleSectionValues[1] = 1220;
                    scaleSectionValues[2] = 2219;
                }
            } else {
                if (age >= 1 && age <= 29) {
                    scaleSectionValues[0] = 210;
                    scaleSectionValues[1] = 1210;
                    scaleSectionValues[2] = 2209;
                } else if (age >= 30 && age <= 49) {
                    scaleSectionValues[0] = 170;
                    scaleSectionValues[1] = 1170;
                    scaleSectionValues[2] = 2169;
                } else if (age >= 50 && age <= 69) {
                    scaleSectionValues[0] = 110;
                    scaleSectionValues[1] = 1110;
                    scaleSectionValues[2] = 2109;
                } else { //age>=70
                    scaleSectionValues[0] = 10;
                    scaleSectionValues[1] = 1010;
                    scaleSectionValues[2] = 2009;
                }
            }
        } else if (scaleType == 6) {
            // Type 6 uses the fixed values 1, 10, 15 and 25 for every user.
            scaleSectionValues = new double[4];
            scaleSectionValues[0] = 1;
            scaleSectionValues[1] = 10;
            scaleSectionValues[2] = 15;
            scaleSectionValues[3] = 25;
        } else if (scaleType == 7) {
            // Type 7 depends only on sex, and both sexes share the lower bound 0 and the upper
            // bound 100.
            scaleSectionValues = new double[4];
            if (isMale) {
                scaleSectionValues[0] = 0;
                scaleSectionValues[1] = 55;
                scaleSectionValues[2] = 65;
                scaleSectionValues[3] = 100;  // maximum value
            } else {
                scaleSectionValues[0] = 0;
                scaleSectionValues[1] = 45;
                scaleSectionValues[2] = 60;
                scaleSectionValues[3] = 100; // maximum value
            }
        } else if (scaleType == 9) {
            // Type 9 is checked before type 8 here. Since each branch tests a different type, the
            // order of the tests does not change any result.
            scaleSectionValues = new double[4];
            scaleSectionValues[0] = 5;
            scaleSectionValues[1] = 16;
            scaleSectionValues[2] = 20;
            scaleSectionValues[3] = 30;
        } else if (scaleType == 8) {
            // Type 8 picks a set by body weight and sex, which is why the weight check above is
            // needed. For example, a male at 70 kg gets 0, 2.9 and 5.4. A female at exactly 60 kg
            // falls in the inclusive middle band and gets 0, 2.2 and 4.7.
            scaleSectionValues = new double[3];
            if (isMale) {
                if (weight < 60) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 2.5;
                    scaleSectionValues[2] = 5;
                } else if (weight >= 60 && weight <= 75) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 2.9;
                    scaleSectionValues[2] = 5.4;
                } else {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 3.2;
                    scaleSectionValues[2] = 5.7;
                }
            } else {
                if (weight < 45) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 1.8;
                    scaleSectionValues[2] = 4.3;
                } else if (weight >= 45 && weight <= 60) {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 2.2;
                    scaleSectionValues[2] = 4.7;
                } else {
                    scaleSectionValues[0] = 0;
                    scaleSectionValues[1] = 2.5;
                    scaleSectionValues[2] = 5;
                }
            }
        } else if (scaleType == 10) {
            // Type 10 centres on the profile age, and both sex branches compute the same values.
            // For example, age 30 gives 25, 30 and 37. The default age 0 gives -5, 0 and 7.
            scaleSectionValues = new double[3];
            if (isMale) {
                scaleSectionValues[0] = age - 5;
                scaleSectionValues[1] = age;
                scaleSectionValues[2] = age + 7;
            } else {
                scaleSectionValues[0] = age - 5;
                scaleSectionValues[1] = age;
                scaleSectionValues[2] = age + 7;
            }
        }

        return scaleSectionValues;
    }


    /**
     * Uses isMale and age as loaded by fillPhysiqueEntities. Null input falls through the empty
     * branch and adds nothing. A missing body fat value also adds nothing.
     */
    private static void addAgeEntity(Context context, WeightRecord weightRecord) {
        Double params_pbf;
        int bodyAge;
        String bodyAgeId;
        String bodySuggestId;

        if (context == null || weightRecord == null) {

        } else {
            params_pbf = weightRecord.getPbf();
            if (params_pbf != null) {
                // Body age, its label and its suggestion all come from body fat, sex and real age.
                // The entity is added only when the label is not null.
                bodyAge = BodyComposition.bodyAge(isMale, params_pbf, age);
                bodyAgeId = BodyComposition.bodyAgeLabel(context, isMale, params_pbf, age);
                bodySuggestId = BodyComposition.bodyAgeSuggestion(context, isMale, params_pbf, age);
                if (bodyAgeId != null) {
                    WeightPhysiqueEntity bodyAgePhysique = new WeightPhysiqueEntity();
                    // Only a body age strictly below the real age counts as healthy. For example,
                    // 28 against 30 is healthy, while 30 against 30 is not.
                    if (bodyAge < age) {
                        bodyAgePhysique.setHealth(true);
                    } else {
                        bodyAgePhysique.setHealth(false);
                    }
                    bodyAgePhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.body_age));
                    bodyAgePhysique.setBodySummary(bodyAgeId);
                    // 10 is the highest bodyNumber set in this class.
                    bodyAgePhysique.setBodyNumber(10);
                    bodyAgePhysique.setBodyUnit("岁");
                    // The integer body age is stored without the two-decimal rounding used for the
                    // other metrics.
                    bodyAgePhysique.setBodyReally(bodyAge);
                    bodyAgePhysique.setBodySuggest(bodySuggestId);
                    physiqueEntities.add(bodyAgePhysique);
                }
            }
        }
    }

    /**
     * The protein entity uses bodyNumber 9 and the % unit. Its level is computed only after a
     * non-null label, and only levels 2 and 3 count as healthy.
     */
    private static void addProteinEntity(Context context, WeightRecord weightRecord) {
        Double params_protrin;
        int proteinLevel;
        String proteinId;
        String proteinSuggestId;
        if (context == null || weightRecord == null) {
            return;
        }
        params_protrin = weightRecord.getProtein();
        if (params_protrin != null) {
            proteinId = BodyComposition.proteinLabel(context, params_protrin);
            proteinSuggestId = BodyComposition.proteinSuggestion(context, params_protrin);
            if (proteinId != null) {
                WeightPhysiqueEntity proteinPhysique = new WeightPhysiqueEntity();
                proteinLevel = BodyComposition.proteinLevel(params_protrin);
                if (proteinLevel != 3 && proteinLevel != 2) {
                    proteinPhysique.setHealth(false);
                } else {
                    proteinPhysique.setHealth(true);
                }
                proteinPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.protein));
                proteinPhysique.setBodySummary(proteinId);
                proteinPhysique.setBodyNumber(9);
                // Rounds the shown value to two decimals through NumberUtils.round; the level and
                // texts use the unrounded value.
                proteinPhysique.setBodyReally(NumberUtils.round(2, params_protrin));
                proteinPhysique.setBodyUnit("%");
                proteinPhysique.setBodySuggest(proteinSuggestId);
                physiqueEntities.add(proteinPhysique);
            }
        }

    }

    /**
     * Bone mass needs both bone and weight, because the level, label and suggestion take body
     * weight and sex. Only level 2 counts as healthy.
     */
    private static void addBoneEntity(Context context, WeightRecord weightRecord) {
        Double params_bone;
        Double params_weight;
        int boneLevel;
        String boneId;
        String boneSuggestId;
        if (context == null || weightRecord == null) {
            return;
        }
        params_bone = weightRecord.getBone();
        params_weight = weightRecord.getWeight();
        if (params_bone != null && params_weight != null) {
            boneId = BodyComposition.boneLabel(context, isMale, params_weight, params_bone);
            boneSuggestId = BodyComposition.boneSuggestion(context, isMale, params_weight, params_bone);
            if (boneId != null) {
                WeightPhysiqueEntity bonePhysique = new WeightPhysiqueEntity();
                boneLevel = BodyComposition.boneLevel(isMale, params_weight, params_bone);
                if (boneLevel == 2) {
                    bonePhysique.setHealth(true);
                } else {
                    bonePhysique.setHealth(false);
                }
                bonePhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.weight_bone));
                bonePhysique.setBodySummary(boneId);
                bonePhysique.setBodyNumber(8);
                // Shows bone mass in kg, rounded to two decimals, under bodyNumber 8.
                bonePhysique.setBodyReally(NumberUtils.round(2, params_bone));
                bonePhysique.setBodyUnit("kg");
                bonePhysique.setBodySuggest(boneSuggestId);
                physiqueEntities.add(bonePhysique);
            }
        }
    }

    /**
     * Water uses sex only, not age or height. Levels 2 and 3 count as healthy, as with protein and
     * muscle.
     */
    private static void addWaterEntity(Context context, WeightRecord weightRecord) {
        Double params_water;
        int waterLevel;
        String waterId;
        String waterSuggestId;
        if (context == null || weightRecord == null) {
            return;
        }
        params_water = weightRecord.getWater();
        if (params_water != null) {
            waterId = BodyComposition.waterLabel(context, isMale, params_water);
            waterSuggestId = BodyComposition.waterSuggestion(context, isMale, params_water);
            if (waterId != null) {
                WeightPhysiqueEntity waterPhysique = new WeightPhysiqueEntity();
                waterLevel = BodyComposition.waterLevel(isMale, params_water);

                if (waterLevel == 3 || waterLevel == 2) {
                    waterPhysique.setHealth(true);
                } else {
                    waterPhysique.setHealth(false);
                }
                waterPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.weight_moisture));
                waterPhysique.setBodySummary(waterId);
                // Water is shown under bodyNumber 7 as a percentage rounded to two decimals.
                waterPhysique.setBodyNumber(7);
                waterPhysique.setBodyReally(NumberUtils.round(2, params_water));
                waterPhysique.setBodyUnit("%");
                waterPhysique.setBodySuggest(waterSuggestId);
                physiqueEntities.add(waterPhysique);
            }
        }

    }

    /**
     * Visceral fat needs no profile data. Unlike most metrics here, only level 1 counts as
     * healthy.
     */
    private static void addVisceralFatEntity(Context context, WeightRecord weightRecord) {
        Double params_visceralFat;
        int visceralFatLevel;
        String visceralFatId;
        String visceralFatSuggestId;
        if (context == null || weightRecord == null) {
            return;
        }
        params_visceralFat = weightRecord.getVisceralFat();
        if (params_visceralFat != null) {
            visceralFatId = BodyComposition.visceralFatLabel(context, params_visceralFat);
            visceralFatSuggestId = BodyComposition.visceralFatSuggestion(context, params_visceralFat);
            if (visceralFatId != null) {
                WeightPhysiqueEntity visceralFatPhysique = new WeightPhysiqueEntity();
                visceralFatLevel = BodyComposition.visceralFatLevel(params_visceralFat);
                if (visceralFatLevel == 1) {
                    visceralFatPhysique.setHealth(true);
                } else {
                    visceralFatPhysique.setHealth(false);
                }

                visceralFatPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.visceral_fat));
                visceralFatPhysique.setBodySummary(visceralFatId);
                visceralFatPhysique.setBodyNumber(6);
                // Rounds to a whole number first, so the two-decimal step has nothing to trim. For
                // example, 7.6 becomes 8 and then 8.0. The unit is an empty string.
                visceralFatPhysique.setBodyReally(NumberUtils.round(2, (double) Math.round(params_visceralFat)));
                visceralFatPhysique.setBodyUnit("");
                visceralFatPhysique.setBodySuggest(visceralFatSuggestId);
                physiqueEntities.add(visceralFatPhysique);
            }
        }
    }

    /**
     * Body Mass Index (BMI) info
     */
    private static void addBmiEntity(Context context, WeightRecord weightRecord) {
        // BMI needs no profile data. The level and the entity are computed before the label check,
        // so when the label is null the entity is built but never added.
        Double weight_bmi;
        int bmiLevel;

        if (context == null || weightRecord == null) {
            return;
        }

        weight_bmi = weightRecord.getBmi();
        if (weight_bmi != null) {
            bmiLevel = BodyComposition.bmiLevel(weight_bmi);

            WeightPhysiqueEntity bmiPhysique = new WeightPhysiqueEntity();

            // Only level 2 counts as healthy; every other level from bmiLevel is marked unhealthy.
            if (bmiLevel == 2) {
                bmiPhysique.setHealth(true);
            } else {
                bmiPhysique.setHealth(false);
            }

            String bmiLevelId = BodyComposition.bmiLabel(context, weight_bmi);
            String bmiSuggestLevelId = BodyComposition.bmiSuggestion(context, weight_bmi);

            if (bmiLevelId != null) {

                bmiPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.bmi_en));
                bmiPhysique.setBodySummary(bmiLevelId);
                bmiPhysique.setBodyReally(NumberUtils.round(2, weight_bmi));

                // bodyNumber 2 places BMI right after weight when numbers decide the order.
                bmiPhysique.setBodyNumber(2);
                bmiPhysique.setBodyUnit("");
                bmiPhysique.setBodySuggest(bmiSuggestLevelId);
                physiqueEntities.add(bmiPhysique);

            }
        }

    }

    /**
     * weight info
     */
    private static void addWeightEntity(Context context, WeightRecord weightRecord) {
        // Weight level, label and suggestion all depend on heightMeters. When no user was ever
        // loaded, that height is the default 0.
        Double params_weight;
        int weightLevel;
        String weightLevelId;
        String weightSuggestLevelId;

        if (context == null || weightRecord == null) {
            return;
        }

        params_weight = weightRecord.getWeight();
        if (params_weight != null) {
            weightLevel = BodyComposition.weightLevel(heightMeters, params_weight);
            weightLevelId = BodyComposition.weightLabel(context, heightMeters, params_weight);
            weightSuggestLevelId = BodyComposition.weightSuggestion(context, heightMeters, params_weight);

            if (weightLevelId != null) {
                WeightPhysiqueEntity weightPhysique = new WeightPhysiqueEntity();
                // Only level 2 counts as healthy. The entity gets bodyNumber 1, the lowest in this
                // class.
                if (weightLevel == 2) {
                    weightPhysique.setHealth(true);
                } else {
                    weightPhysique.setHealth(false);
                }
                weightPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.weight));
                weightPhysique.setBodySummary(weightLevelId);
                weightPhysique.setBodyNumber(1);
                weightPhysique.setBodyUnit("kg");
                weightPhysique.setBodyReally(NumberUtils.round(2, params_weight));
                weightPhysique.setBodySuggest(weightSuggestLevelId);
                physiqueEntities.add(weightPhysique);
            }
        }
    }

    /**
     * muscle rate info
     */
    private static void addMuscleEntity(Context context, WeightRecord weightRecord) {
        // Muscle uses sex and height in metres, the same inputs getBodyTypeTip passes to
        // muscleLevel. Levels 2 and 3 count as healthy.
        Double params_muscle;
        int muscleLevel;
        String muscleLevelId;
        String muscleSuggestLevelId;

        if (context == null || weightRecord == null) {
            return;
        }

        params_muscle = weightRecord.getMuscle();
        if (params_muscle != null) {
            muscleLevelId = BodyComposition.muscleLabel(context, isMale, params_muscle, heightMeters);
            muscleSuggestLevelId = BodyComposition.muscleSuggestion(context, isMale, params_muscle, heightMeters);

            if (muscleLevelId != null) {

                WeightPhysiqueEntity musclePhysique = new WeightPhysiqueEntity();

                muscleLevel = BodyComposition.muscleLevel(isMale, params_muscle, heightMeters);

                if (muscleLevel == 2 || muscleLevel == 3) {
                    musclePhysique.setHealth(true);
                } else {
                    musclePhysique.setHealth(false);
                }

                musclePhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.weight_muscle));
                musclePhysique.setBodySummary(muscleLevelId);
                // Shows muscle in kg, rounded to two decimals, under bodyNumber 4.
                musclePhysique.setBodyNumber(4);
                musclePhysique.setBodyUnit("kg");
                musclePhysique.setBodyReally(NumberUtils.round(2, params_muscle));
                musclePhysique.setBodySuggest(muscleSuggestLevelId);
                physiqueEntities.add(musclePhysique);

            }
        }
    }

    /**
     * basal metabolism info
     */
    private static void addBasalMetabolismEntity(Context context, WeightRecord weightRecord) {
        // Basal metabolism depends on sex and age, the same inputs as range type 5. Only level 2
        // counts as healthy.
        Double params_basalMetabolism;
        int basalMetabolismLevel;
        String basalMetabolismId;
        String basalMetabolismSuggestId;

        if (context == null || weightRecord == null) {
            return;
        }

        params_basalMetabolism = weightRecord.getBasalMetabolism();
        if (params_basalMetabolism != null) {
            basalMetabolismId = BodyComposition.basalMetabolismLabel(context, isMale, age, params_basalMetabolism);
            basalMetabolismSuggestId = BodyComposition.basalMetabolismSuggestion(context, isMale, age, params_basalMetabolism);

            if (basalMetabolismId != null) {

                WeightPhysiqueEntity basalMetabolismPhysique = new WeightPhysiqueEntity();
                basalMetabolismLevel = BodyComposition.basalMetabolismLevel(isMale, age, params_basalMetabolism);
                if (basalMetabolismLevel == 2) {
                    basalMetabolismPhysique.setHealth(true);
                } else {
                    basalMetabolismPhysique.setHealth(false);
                }
                basalMetabolismPhysique.setBodyType(ResourceHelper.getInstance().getString(R.string.basal_metabolism));
                basalMetabolismPhysique.setBodySummary(basalMetabolismId);
                basalMetabolismPhysique.setBodyNumber(5);
                basalMetabolismPhysique.setBodyUnit("千卡");
                // Rounds to a whole number before display; for example, 1523.6 becomes 1524.
                basalMetabolismPhysique.setBodyReally(NumberUtils.round(2, (double) Math.round(params_basalMetabolism)));
                basalMetabolismPhysique.setBodySuggest(basalMetabolismSuggestId);

                physiqueEntities.add(basalMetabolismPhysique);
            }
        }
    }

    /**
     * body fat percentage info
     */
    private static void addBodyFatEntity(Context context, WeightRecord weightRecord) {
        // Body fat uses sex and age through pbfLevel, the same call getBodyTypeTip and
        // getBodyTypeSummary use. Only level 2 counts as healthy, and the entity gets bodyNumber 3
        // with the % unit.
        Double params_pbf;
        int pbfLevel;
        String pbfId;
        String pbfSuggestId;

        if (context == null || weightRecord == null) {
            return;
        }

        params_pbf = weightRecord.getPbf();
        if (params_pbf != null) {
            pbfId = BodyComposition.pbfLabel(context, isMale, age, params_pbf);
            pbfSuggestId = BodyComposition.pbfSuggestion(context, isMale, age, params_pbf);
            if (pbfId != null) {
                WeightPhysiqueEntity physiquePbf = new WeightPhysiqueEntity();
                //设置积极状态
                pbfLevel = BodyComposition.pbfLevel(isMale, age, params_pbf);
                if (pbfLevel == 2) {
                    physiquePbf.setHealth(true);
                } else {
                    physiquePbf.setHealth(false);
                }
                physiquePbf.setBodySuggest(pbfSuggestId);
                physiquePbf.setBodyNumber(3);
                physiquePbf.setBodySummary(pbfId);
                // Shows body fat rounded to two decimals, while the level and texts use the
                // unrounded value.
                physiquePbf.setBodyReally(NumberUtils.round(2, params_pbf));
                physiquePbf.setBodyUnit("%");
                physiquePbf.setBodyType(ResourceHelper.getInstance().getString(R.string.weight_fat));

                physiqueEntities.add(physiquePbf);
            }
        }
    }
}
