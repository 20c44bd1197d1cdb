package gz.calrovia.weidong.logic.step.database.module;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Steps of one day, week or month of the step history (type is StepRecordAccess's typeDay,
 * typeWeek or typeMonth): totals of the days from beginDate to endDate.
 */
public class StepHistoryRecord {

    private int type;
    private String beginDate;
    private String endDate;
    private int avgStep;
    private int steps;
    private float calorie;
    private float distence;
    private String weekTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAvgStep() {
        return avgStep;
    }

    public void setAvgStep(int avgStep) {
        this.avgStep = avgStep;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistence() {
        return distence;
    }

    public void setDistence(float distence) {
        this.distence = distence;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    /** The day the period begins ("yyyy-MM-dd..." of beginDate), or null when it can't be read. */
    public Date getDate() {
        // Text shorter than 10 characters cannot hold "yyyy-MM-dd". It gives null instead of
        // letting substring throw.
        if (beginDate == null || beginDate.length() < 10) {
            return null;
        }
        try {
            // Only the first 10 characters are parsed, so any time after the day is ignored. The
            // result is midnight in the device's default time zone. A new formatter is made on
            // each call because SimpleDateFormat is not thread-safe. Locale.ENGLISH keeps the
            // parse independent of the device locale.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(beginDate.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }
}
