/*
 * Derives the user's maximum heart rate and the zone limits used to classify readings. The base
 * value is 220 minus the logged-in user's age. A user-set value of at least 40, taken from
 * preferences or from a stored analysis record, replaces it. The zone methods scale whichever
 * maximum they receive by fixed fractions.
 */
package gz.calrovia.weidong.utils;

import android.text.TextUtils;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

/**
 * 心率帮助类
 *
 */
public class HeartRateUtil {
    /**
     * 获取最大心率
     */
    public static int getMaxHeartRate() {
        int age = 0;
        // With no logged-in user the age stays 0, so the maximum is 220.
        if (LogicServices.getInstance().getUserManager().getLoginUserId() != 0) {
            age = DateUtils2.getAge(LogicServices.getInstance().getUserManager().getLoginUser().getBirthday());
        }
        int maxHeartRate = 220 - age;
        // The preference default is the age-based value. A stored value below 40 is ignored, and a
        // non-numeric one makes parseInt throw. For example, age 30 gives 190; a stored "180"
        // gives 180, while a stored "35" keeps 190.
        String currentHeartRateThreshold = PreferenceUtils.getCustomMaxHeartRate(CalroviaApplication.getLoginUserId(), 220 - age);
        if (!TextUtils.isEmpty(currentHeartRateThreshold)) {
            int value = Integer.parseInt(currentHeartRateThreshold);
            if (value >= 40) {
                maxHeartRate = value;
            }
        }
        return maxHeartRate;
    }

    /**
     * 获取运动最大心率
     */
    public static int getSportAnalysisHeartRate(SportHeartRateAnalysis sportHeartRateAnalysis) {
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (sportHeartRateAnalysis != null) {
            // A custom value saved with the record applies to past records. A record that ended
            // today is instead recomputed from the current settings through getMaxHeartRate, which
            // overrides it.
            if (sportHeartRateAnalysis.getCustomHeartrate() != null
                    && sportHeartRateAnalysis.getCustomHeartrate() >= 40) {
                heartAsAge = sportHeartRateAnalysis.getCustomHeartrate();
            }
            if (DateUtils2.isToday(DateUtils2.parseMillis(sportHeartRateAnalysis.getEndMeasurementDate()))) {
                heartAsAge = getMaxHeartRate();
            }
        }
        return heartAsAge;
    }

    /**
     * 获取最大心率值
     */
    public static int getAnalysisHeartRate(HeartRateAnalysis heartRateAnalysis) {
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (heartRateAnalysis != null) {
            if (heartRateAnalysis.getCustomHeartrate() != null && heartRateAnalysis.getCustomHeartrate() >= 40)
                heartAsAge = heartRateAnalysis.getCustomHeartrate();
            if (DateUtils2.isToday(DateUtils2.parseMillis(heartRateAnalysis.getMeasurementTime()))) {
                heartAsAge = getMaxHeartRate();
            }
        }
        return heartAsAge;
    }

    public static int getAgeBasedMaxHeartRate() {
        int age = 0;
        if (LogicServices.getInstance().getUserManager().getLoginUserId() != 0) {
            age = DateUtils2.getAge(LogicServices.getInstance().getUserManager().getLoginUser().getBirthday());
        }
        int heartAsAge = 220 - age;
        return heartAsAge;
    }

    public static int getDefaultThreshold() {
        return 141;
    }

    public static int getMinValidHeartRate() {
        return 40;
    }

    //低量心率
    public static int[] getLowZoneRange(int maxHeartRate) {
        // Fractions are truncated toward zero. With a maximum of 190, the zones are low 108–121,
        // mid 121–144, high 144–182 and peak 182. A maximum of zero or less falls back to the
        // age-based value.
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (maxHeartRate <= 0) {
            maxHeartRate = heartAsAge;
        }
        return new int[]{(int) (maxHeartRate * 0.57f), (int) (maxHeartRate * 0.64f)};
    }

    //中等心率
    public static int[] getMidZoneRange(int maxHeartRate) {
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (maxHeartRate <= 0) {
            maxHeartRate = heartAsAge;
        }
        return new int[]{(int) (maxHeartRate * 0.64f), (int) (maxHeartRate * 0.76f)};
    }

    //高量心率
    public static int[] getHighZoneRange(int maxHeartRate) {
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (maxHeartRate <= 0) {
            maxHeartRate = heartAsAge;
        }
        return new int[]{(int) (maxHeartRate * 0.76f), (int) (maxHeartRate * 0.96f)};
    }

    //峰值心率
    public static int getPeakZoneHeartRate(int maxHeartRate) {
        int heartAsAge = getAgeBasedMaxHeartRate();
        if (maxHeartRate <= 0) {
            maxHeartRate = heartAsAge;
        }

        return (int) (maxHeartRate * 0.96f);
    }

    /** The heart rate above which the chart marks a value, when the user set none. */
    public static int getDefaultLimitHeartRate() {
        return getDefaultThreshold();
    }

    /** The upper limit of the user's custom heart-rate zone; the default when none is set. */
    public static int getCurrentLimitHeartRate() {
        String value = PreferenceUtils.getCustomUpperLimit(CalroviaApplication.getLoginUserId(), getDefaultThreshold());
        // An empty stored value falls back to 141, and a non-numeric one makes parseInt throw.
        return TextUtils.isEmpty(value) ? getDefaultThreshold() : Integer.parseInt(value);
    }
}
