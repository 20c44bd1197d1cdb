/*
 * Wraps one entry of a mixed list. The mType tag is stored next to a weight, mood or target record
 * and a measurement time. The time is stored both as a Date and as a string. Each date getter
 * fills a missing form from the other with DateUtils2 and the date-time format, then caches the
 * result.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

public class WeightAllRecord extends BaseRecord {
    // 数据
    public static final int DATA_TYPE = 1;
    // 目标体重
    public static final int TARGET_TYPE = 2;

    private Date measurementDate_Date;
    private String measurementDate;
    /**
     * 体重数据、目标记录、心情记录
     */
    private int mType;
    /**
     * mType is stored independently of which of these three fields is set; nothing here checks
     * that the tag and the set record agree.
     */
    private WeightRecord mWeightRecord;
    private WeightMoodRecord mWeightMoodRecord;
    private WeightTargetRecord mWeightTargetRecord;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public WeightRecord getWeightRecord() {
        return mWeightRecord;
    }

    public void setWeightRecord(WeightRecord weightRecord) {
        this.mWeightRecord = weightRecord;
    }

    public WeightMoodRecord getWeightMoodRecord() {
        return mWeightMoodRecord;
    }

    public void setWeightMoodRecord(WeightMoodRecord record) {
        this.mWeightMoodRecord = record;
    }

    public WeightTargetRecord getWeightTargetRecord() {
        return mWeightTargetRecord;
    }

    public void setWeightTargetRecord(WeightTargetRecord weightTargetRecord) {
        this.mWeightTargetRecord = weightTargetRecord;
    }

    /**
     * Replaces only the Date; a string already cached by getMeasurementDate stays as it was, so
     * the two forms can diverge.
     */
    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }

    public Date getMeasurementDate_Date() {
        if (measurementDate_Date == null && measurementDate != null) {
            measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementDate);
        }
        return measurementDate_Date;

    }

    /**
     * With no string setter, this string is only ever derived from the Date, for example on the
     * first call after setMeasurementDate_Date.
     */
    public String getMeasurementDate() {
        if (measurementDate == null && measurementDate_Date != null) {
            measurementDate = DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), measurementDate_Date);

        }
        return measurementDate;
    }

    @Override
    public String getMeasurementTime() { return getMeasurementDate();}
}
