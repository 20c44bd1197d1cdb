/*
 * Builds, checks, fills in and converts weight measurement records, and turns BMI values into
 * level codes, labels, weight ranges and seekbar positions. New records come from createRecord or
 * createRecordWithUnit. Stored records pass through validateRecord and fillMissingData, which is
 * also reached through processWeightRecord; it fills BMI from the logged-in user and, when the
 * record asks for it, body composition from its 50k resistance. Records copy to and from the
 * conflict form with toConflictRecord and fromConflictRecord, and lists serialize to org.json
 * arrays through fastjson. Device questions are answered through DeviceManager by the record's
 * device id.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.component.devicemanager.util.body.BodyCompositionCalculator;
import com.calrovia.component.devicemanager.util.body.BodyRateCalculator;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.view.SectionSeekbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WeightUtil {
    private static String logTag = "WeightUtil";
    private String clientPrefix = "LS202";
    /**
     * Created on the first getInstance call; fillBmiAndLevel goes through it to reach
     * getWeightLevel, the one instance method.
     */
    private static WeightUtil instance;

    public static WeightUtil getInstance() {
        if (instance == null) {
            instance = new WeightUtil();
        }
        return instance;
    }

    /**
     * Fills two groups of derived values, in order: BMI first, when it is null or zero, from the
     * logged-in user's height, birthday and sex; then body composition when needFillData says so.
     * The order matters because fillBodyComposition reads getBmi for visceral fat. With no
     * logged-in user the record comes back unchanged, and a null record returns null.
     */
    public static WeightRecord fillMissingData(WeightRecord weightRecord) {
        if (weightRecord == null)
            return null;

        if (weightRecord.getBmi() == null || weightRecord.getBmi() == 0) {
            User user = LogicServices.getInstance().getUserManager().getLoginUser();
            if (user != null)
                weightRecord = fillBmiForUser(weightRecord, user);
        }
        if (weightRecord.needFillData()) {
            User user = LogicServices.getInstance().getUserManager().getLoginUser();
            if (user != null)
                weightRecord = fillBodyComposition(weightRecord, user);
        }
        return weightRecord;
    }

    /**
     * 验证体重记录
     *
     * @return true：无效数据，false：有效
     */
    public static boolean validateRecord(WeightRecord weightRecord) {
        // The first check rejects a null record, a missing id or measurement date, or a weight of
        // exactly 0, before any date is parsed.
        if (weightRecord == null || weightRecord.getId() == null || weightRecord.getWeight() == 0
                || weightRecord.getMeasurementDate() == null) {
            Logger.log(logTag, " Invalid weightRecord：" + weightRecord);
            return true;
        }
        if (weightRecord.getMeasurementDate() != null) {
            // The stored date can be present yet fail to parse; getMeasurementDate_Date returning
            // null then marks the record invalid.
            Date measurementDate = weightRecord.getMeasurementDate_Date();
            if (measurementDate == null) {
                Logger.log(logTag, " Invalid weightRecord  Measurement_date：" + weightRecord);
                return true;
            }
            // A record that passes is changed in place: a missing or zero updated time becomes the
            // measurement time in epoch milliseconds, and a missing created value copies the
            // measurement date in its stored form.
            if (weightRecord.getUpdated() == null || weightRecord.getUpdated() == 0) {
                weightRecord.setUpdated(measurementDate.getTime());
            }
            if (weightRecord.getCreated() == null) {
                weightRecord.setCreated(weightRecord.getMeasurementDate());
            }
            weightRecord.getMeasurementDate();
        }
        // Defaults deleted to 0 and isUpdated to false, so code that reads these fields later does
        // not meet null.
        if (weightRecord.getDeleted() == null) {
            weightRecord.setDeleted(0);
        }
        if (weightRecord.getIsUpdated() == null) {
            weightRecord.setIsUpdated(false);
        }
        return false;
    }

    /**
     * Copies a record into its conflict form. A userId of zero or less is replaced by the
     * logged-in user's id. Each resistance field is copied from its matching getter.
     */
    public static ConflictWeightRecord toConflictRecord(WeightRecord record) {
        ConflictWeightRecord conflictWeightRecord = new ConflictWeightRecord();
        if (record.getUserId() > 0) {
            conflictWeightRecord.setConflict_userId(record.getUserId());
        } else {
            conflictWeightRecord.setConflict_userId(CalroviaApplication.getLoginUserId());
        }
        // Only the fields set here are carried over; the source's BMI, level and body composition
        // values are not read.
        conflictWeightRecord.setId(record.getId());
        conflictWeightRecord.setCreated(record.getCreated());
        conflictWeightRecord.setAppType(record.getAppType());
        conflictWeightRecord.setMeasurementDate_Date(record.getMeasurementDate_Date());
        conflictWeightRecord.setMeasurementDate(record.getMeasurementDate());
        conflictWeightRecord.setClientId(record.getClientId());
        conflictWeightRecord.setDeleted(record.getDeleted());
        conflictWeightRecord.setWeight(record.getWeight());
        conflictWeightRecord.setUpdated(record.getUpdated());
        conflictWeightRecord.setDeviceId(record.getDeviceId());
        conflictWeightRecord.setDeviceType(record.getDeviceType());
        conflictWeightRecord.setResistance50k(record.getResistance50k());
        conflictWeightRecord.setResistance5k(record.getResistance5k());
        return conflictWeightRecord;
    }

    /**
     * Reverse copy of toConflictRecord. userId is always reset to 0, and each resistance field
     * is read from its matching getter.
     */
    public static WeightRecord fromConflictRecord(ConflictWeightRecord conflictRecord) {
        // The copy gets no BMI, level or body composition values, so fillMissingData has to run on
        // it to derive them again, and its userId stays 0 until a caller sets one.
        WeightRecord record = new WeightRecord();

        record.setId(conflictRecord.getId());
        record.setCreated(conflictRecord.getCreated());
        record.setAppType(conflictRecord.getAppType());
        record.setMeasurementDate_Date(conflictRecord.getMeasurementDate_Date());
        record.setMeasurementDate(conflictRecord.getMeasurementDate());
        record.setClientId(conflictRecord.getClientId());
        record.setDeleted(conflictRecord.getDeleted());
        record.setWeight(conflictRecord.getWeight());
        record.setUpdated(conflictRecord.getUpdated());
        record.setDeviceId(conflictRecord.getDeviceId());
        record.setDeviceType(conflictRecord.getDeviceType());
        record.setUserId(0L);
        record.setResistance50k(conflictRecord.getResistance50k());
        record.setResistance5k(conflictRecord.getResistance5k());
        return record;
    }

    /**
     * Builds a fresh record for the user, timestamped now with a new UUID id. A weight of 0
     * becomes a default of 65 when sex is 1 and 50 otherwise, and BMI and level are then computed.
     * Example: weight 70 at height 175 cm gives BMI 70 / 1.75² = 70 / 3.0625 ≈ 22.86, which is
     * level 1.
     */
    public static WeightRecord createRecord(User user, double weight) {
        WeightRecord weightRecord = new WeightRecord();
        weightRecord.setUserId(user.getId());
        weightRecord.setMeasurementDate_Date(new Date());
        weightRecord.setAppType(AppConfig.getAppType());
        weightRecord.setClientId(LogicServices.getInstance().getUserManager().getCurrentClientId());
        weightRecord.setUpdated(System.currentTimeMillis());
        weightRecord.setDeviceId("");
        weightRecord.setDeviceType(0); // 没有值，用0代替
        weightRecord.setDeviceUserNo(0); // 没有值，用0代替
        // Created copies the measurement date in its stored form, which was set two lines above
        // from the same Date.
        weightRecord.setCreated(weightRecord.getMeasurementDate());
        weightRecord.setIp("ip");
        weightRecord.setId(StringUtils.generateUuid());

        if (weight == 0) {
            if (user.getSex() == 1) {
                weight = 65.0d;
            } else {
                weight = 50.0d;
            }
        }
        weightRecord.setWeight(weight);
        return fillBmiAndLevel(weightRecord, user.getHeight(), DateUtils2.getAge(user.getBirthday()), user.getSex());
    }


    /**
     * Same setup as createRecord, except the weight is taken in the user's display unit and
     * converted with lbsToKg when that unit is pounds, and no BMI or level is filled in. The 65 or
     * 50 default is applied before the conversion, so in pound mode it is converted like any other
     * pound value.
     */
    public static WeightRecord createRecordWithUnit(User user, double weight) {
        WeightRecord weightRecord = new WeightRecord();
        weightRecord.setUserId(user.getId());
        weightRecord.setMeasurementDate_Date(new Date());
        weightRecord.setAppType(AppConfig.getAppType());
        weightRecord.setClientId(LogicServices.getInstance().getUserManager().getCurrentClientId());
        weightRecord.setUpdated(System.currentTimeMillis());
        weightRecord.setDeviceId("");
        weightRecord.setDeviceType(0); // 没有值，用0代替
        weightRecord.setDeviceUserNo(0); // 没有值，用0代替
        weightRecord.setCreated(weightRecord.getMeasurementDate());
        weightRecord.setIp("ip");
        weightRecord.setId(StringUtils.generateUuid());

        if (weight == 0) {
            if (user.getSex() == 1) {
                weight = 65.0d;
            } else {
                weight = 50.0d;
            }
        }

        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
            weightRecord.setWeight(UnitUtil.lbsToKg(weight));
        } else {
            weightRecord.setWeight(weight);
        }
        return weightRecord;
    }

    /**
     * Serializes the list to pretty-printed fastjson text and parses that text with org.json, so
     * field names follow fastjson's bean naming. Null or empty input gives an empty array; if the
     * parse fails, the exception is printed and null is returned, so callers have to handle null.
     */
    public static JSONArray toJsonArray(List<WeightRecord> list) {
        JSONArray jsonArray = null;
        if (list == null || list.isEmpty()) {
            jsonArray = new JSONArray();
        } else {
            String jsonString = JSON.toJSONString(list, true);
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Wraps one record in a one-element list; a null record still yields a non-empty list, so it
     * does not take the empty-array branch of toJsonArray.
     */
    public static JSONArray recordToJsonArray(WeightRecord weightRecord) {
        ArrayList<WeightRecord> list = new ArrayList<>();
        list.add(weightRecord);
        return toJsonArray(list);
    }

    /**
     * 根据用户信息计算BMI和等级
     */
    public static WeightRecord fillBmiForUser(WeightRecord weightRecord, User user) {
        // The user's height is passed in centimetres; fillBmiAndLevel divides it by 100 before
        // computing BMI.
        return fillBmiAndLevel(weightRecord, user.getHeight(), DateUtils2.getAge(user.getBirthday()), user.getSex());
    }

    /**
     * 体重计：根据阻抗计算体成分.
     *
     * @param weightRecord
     * @param user
     */
    public static WeightRecord fillBodyComposition(WeightRecord weightRecord, User user) {
        // Returns the record untouched when the user or record is null or when there is no
        // positive 50k resistance. Otherwise it overwrites fat, muscle, bone, water, basal
        // metabolism, visceral fat and protein, along with age and sex.
        if (user == null || weightRecord == null) return weightRecord;
        boolean male = true;
        if (user.getSex() == 1) { //性别
            male = true;// 男
        } else {
            male = false;// 女
        }
        if (weightRecord.getResistance50k() == null || weightRecord.getResistance50k() <= 0) return weightRecord;
        // Only the 50k resistance feeds the formulas, truncated to an int (512.7 becomes 512); the
        // 5k value is not read here.
        int resistance = weightRecord.getResistance50k().intValue();
        // User height is stored in centimetres, so 170 becomes 1.7 m for the calculators.
        double height = user.getHeight() / 100.0;// 身高(m)
        double weight = weightRecord.getWeight();// 体重（kg）
        // Formula age comes from DeviceDateUtils on the birthday in milliseconds, while the record
        // stores user.getAge(); the birthday must be non-null here or getTime throws.
        double age = DeviceDateUtils.getAge(user.getBirthday().getTime());// 年龄
        // Fixed at false, so every record uses the non-athlete formulas.
        boolean athlete = false;// 运动员true or 非运动员false

        weightRecord.setAge(user.getAge());//设置年龄
        weightRecord.setSex(user.getSex());//设置性别

        // 体脂率：
        double fatRatePercent = BodyRateCalculator.calcFatRate(weight, height, male, athlete, age, resistance);
        weightRecord.setPbf(fatRatePercent);
        // 肌肉量：
        double muscleRate = BodyRateCalculator.calcBoneMassRate(weight, height, male, athlete, age, resistance);
        weightRecord.setMuscle(muscleRate);
        // 骨量：
        double boneWeightRate = BodyRateCalculator.calcMuscleRate(weight, height, male, athlete, age, resistance);
        weightRecord.setBone(boneWeightRate);
        // 水分率：
        double rfmRate = BodyRateCalculator.calcWaterRate(weight, height, male, athlete, age, resistance);
        weightRecord.setWater(rfmRate);
        //基础代谢：
        double bmrKcal = BodyRateCalculator.calcBasalMetabolism(weight, height, male, age, resistance);
        weightRecord.setBasalMetabolism(bmrKcal);
        //内脏脂肪
        double visceralFat = BodyCompositionCalculator.calcVisceralFat(male, weightRecord.getBmi(), resistance, age);
        weightRecord.setVisceralFat(visceralFat);
        //蛋白质
        double proteinRate = BodyCompositionCalculator.calcProteinPercent(male, weight, fatRatePercent,
                weightRecord.getWater().doubleValue(), weightRecord.getBone().doubleValue());
        weightRecord.setProtein(proteinRate);
        return weightRecord;
    }

    // 根据身高和体重计算bmi和体重等级
    public static WeightRecord fillBmiAndLevel(WeightRecord weightRecord, double height, int age, int gender) {
        // Height arrives in centimetres and is divided by 100 here. A height of 0 makes calcBmi
        // return 0, which getWeightLevel maps to level 0.
        double bmi = calcBmi(weightRecord.getWeight(), height / 100);
        int level = WeightUtil.getInstance().getWeightLevel(bmi);
        weightRecord.setBmi(bmi);
        weightRecord.setLevel(level);
        return weightRecord;
    }

    /**
     * BMI is weight in kg divided by height in metres squared; a zero height returns 0 instead of
     * dividing by zero. Example: 60 kg at 1.6 m gives 60 / 2.56 ≈ 23.44.
     */
    public static double calcBmi(double weight, double heightMetter) {
        double bmi = 0;

        if (heightMetter != 0) {
            bmi = (weight / (heightMetter * heightMetter));
        }

        return bmi;
    }

    /**
     * BMI对应的评级文字
     */
    public static String getWeightLevelText(double level) {
        String weightLevelStr = "";
        if (level < 18.5) {
            weightLevelStr = CalroviaApplication.getInstance().getString(R.string.weight_underweight);
        } else if (level >= 18.5 && level < 25) {
            weightLevelStr = CalroviaApplication.getInstance().getString(R.string.weight_normal);
        } else if (level >= 25 && level < 30) {
            weightLevelStr = CalroviaApplication.getInstance().getString(R.string.weight_obesity);
        } else {
            weightLevelStr = CalroviaApplication.getInstance().getString(R.string.weight_overweight);
        }
        return weightLevelStr;
    }

    /**
     * 获取BMI的范围值
     *
     * @param level BMI
     * @return 0：BMI低于18.5，1：正常范围，3：BMI 25~30，2：BMI 30及以上
     */
    public int getWeightLevel(double level) {
        // The codes do not rise with BMI: BMI 27 gives 3 while BMI 31 gives 2, so a larger code
        // does not mean a higher BMI.
        int weightLevelInt = 0;
        if (level < 18.5) {
            weightLevelInt = 0;
        } else if (level >= 18.5 && level < 25) {
            weightLevelInt = 1;
        } else if (level >= 25 && level < 30) {
            weightLevelInt = 3;
        } else {
            weightLevelInt = 2;
        }

        return weightLevelInt;
    }

    /**
     * 按年龄和性别获取体重评级的范围值
     *
     * @param user
     * @return 体重范围值
     */
    public static int[] getWeightRanges(User user) {
        // Returns weight boundaries in kg as ints, each a BMI cut-off multiplied by height in
        // metres squared and truncated; every array starts at 3 and ends at 150 as outer limits.
        // Under age 7 only those two limits are returned, ages 7 to 17 add two cut-offs from a
        // per-age, per-sex table, and adults get three.
        if (user == null) {
            return null;
        }
        final int age = DateUtils2.getAge(user.getBirthday());
        int[] childRanges = null;
        if (age < 7) { //7岁以下不进行评级
            childRanges = new int[] { 3, 150 };
        } else if (age <= 17) {
            // Only sex codes 1 and 2 have tables; any other sex code between ages 7 and 17 leaves
            // the result null.
            if (user.getSex() == 1) {
                if (age == 7) {
                    // Example: a 7-year-old with sex code 1 who is 120 cm tall gives 17.4 × 1.44 =
                    // 25.056 → 25 and 19.2 × 1.44 = 27.648 → 27, so the array is {3, 25, 27, 150}.
                    childRanges = new int[] { 3, (int) (17.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (19.2 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 8) {
                    childRanges = new int[] { 3, (int) (18.1 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (20.3 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 9) {
                    childRanges = new int[] { 3, (int) (18.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (21.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 10) {
                    childRanges = new int[] { 3, (int) (19.6 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (22.5 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 11) {
                    childRanges = new int[] { 3, (int) (20.3 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (23.6 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 12) {
                    childRanges = new int[] { 3, (int) (21 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (24.7 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 13) {
                    childRanges = new int[] { 3, (int) (21.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (25.7 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 14) {
                    childRanges = new int[] { 3, (int) (22.6 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (26.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 15) {
                    childRanges = new int[] { 3, (int) (23.1 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (26.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 16) {
                    childRanges = new int[] { 3, (int) (23.5 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (27.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 17) {
                    childRanges = new int[] { 3, (int) (23.8 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (27.8 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                }
            } else if (user.getSex() == 2) {
                if (age == 7) {
                    childRanges = new int[] { 3, (int) (17.2 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (18.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 8) {
                    childRanges = new int[] { 3, (int) (18.1 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (19.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 9) {
                    childRanges = new int[] { 3, (int) (19.0 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (21.0 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 10) {
                    childRanges = new int[] { 3, (int) (20.0 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (22.1 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 11) {
                    childRanges = new int[] { 3, (int) (21.1 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (23.3 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 12) {
                    childRanges = new int[] { 3, (int) (21.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (24.5 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 13) {
                    childRanges = new int[] { 3, (int) (22.6 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (25.6 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 14) {
                    childRanges = new int[] { 3, (int) (23 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (26.3 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 15) {
                    childRanges = new int[] { 3, (int) (23.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (26.9 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 16) {
                    childRanges = new int[] { 3, (int) (23.7 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (27.4 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                } else if (age == 17) {
                    childRanges = new int[] { 3, (int) (23.8 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                            (int) (27.7 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
                }
            }
        } else { //成人BMI评级
            // Example for an adult 170 cm tall: 1.7² = 2.89, so 18.5 × 2.89 = 53.465 → 53, 24 ×
            // 2.89 = 69.36 → 69 and 28 × 2.89 = 80.92 → 80, giving {3, 53, 69, 80, 150}.
            childRanges = new int[] { 3, (int) (18.5 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                    (int) (24 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)),
                    (int) (28 * (user.getHeight() / 100.0 * user.getHeight() / 100.0)), 150 };
        }
        return childRanges;
    }

    /**
     * Five boundaries bracket four sections, the same count as the four colors passed in
     * showWeightOnSeekbar; the inner values 18.5, 25 and 30 are the cut-offs used by
     * getWeightLevel.
     */
    public static final float[] bmiThresholds = { 0, 18.5f, 25f, 30f, 60f };

    /**
     * 在seekbar上设置体重的位置
     *
     * @param context
     * @param weight
     * @param seekBar
     */
    public static void showWeightOnSeekbar(Context context, double weight, SectionSeekbar seekBar) {
        // Does nothing when context is null because the colors come from its resources; seekBar
        // must be non-null. setBmiProgress passes a BMI here, which lines up with the BMI
        // thresholds.
        if (context != null) {
            seekBar.setSections((float) weight, bmiThresholds, new int[] {
                    context.getResources().getColor(R.color.weight_seekbar_target_thin),
                    context.getResources().getColor(R.color.weight_seekbar_target_normal),
                    context.getResources().getColor(R.color.weight_seekbar_target_little_fit),
                    context.getResources().getColor(R.color.weight_seekbar_target_fit) }, 4);
        }
    }

    /**
     * 获取记录所属设备的产品类型码
     *
     * @param weightRecord
     * @return 产品类型码，找不到设备时为null
     */
    public static String getProductTypeCode(WeightRecord weightRecord) {
        // A null record, an empty device id or an id unknown to DeviceManager all give null;
        // records from createRecord have an empty device id, so they always give null.
        String productTypeCode = null;
        if (weightRecord != null) {
            String deviceId = weightRecord.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                Device device = DeviceManager.getInstance().getDevice(deviceId);
                if (device != null) {
                    productTypeCode = device.getProductTypeCode();
                }
            }
        }
        return productTypeCode;
    }

    /**
     * 是否由产品类型码为02的设备测得
     *
     * @param weightRecord
     * @return
     */
    public static boolean isType02Device(WeightRecord weightRecord) {
        // Calling equals on the constant means a null code gives false instead of throwing.
        return weightRecord != null && "02".equals(getProductTypeCode(weightRecord));
    }

    /**
     * 是否由体脂秤测得
     *
     * @param weightRecord
     * @return
     */
    public static boolean isFatScaleDevice(WeightRecord weightRecord) {
        // Same device lookup as getProductTypeCode, but this returns the device's own fat-scale
        // flag; a record with no known device counts as not from a fat scale.
        if (weightRecord != null) {
            String deviceId = weightRecord.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                Device device = DeviceManager.getInstance().getDevice(deviceId);
                if (device != null) {
                    return device.isFatScale();
                }
            }
        }
        return false;
    }

    // The forms the callers use, by the names they call them.

    public static String getFigureText(Double bmi) {
        // A null BMI gives an empty label instead of failing on the unboxing in
        // getWeightLevelText.
        return bmi == null ? "" : getWeightLevelText(bmi);
    }

    public static void setBmiProgress(Context context, Double bmi, SectionSeekbar seekBar) {
        // A null BMI leaves the seekbar as it was.
        if (bmi != null) {
            showWeightOnSeekbar(context, bmi, seekBar);
        }
    }

    public static WeightRecord processWeightRecord(WeightRecord weightRecord) {
        // Same as fillMissingData, including null in, null out.
        return fillMissingData(weightRecord);
    }

    /** The record has the four body measures (fat, muscle, bone, water) a fat scale gives. */
    public static boolean hasBodyComposition(WeightRecord weightRecord) {
        // All four values must be non-null and above 0; a record where any one is missing or zero
        // counts as having no body composition.
        return weightRecord != null && isPositive(weightRecord.getPbf()) && isPositive(weightRecord.getMuscle())
                && isPositive(weightRecord.getBone()) && isPositive(weightRecord.getWater());
    }

    private static boolean isPositive(Double value) {
        return value != null && value > 0;
    }
}
