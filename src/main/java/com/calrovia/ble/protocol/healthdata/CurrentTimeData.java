/*
 * Holds a date and time split into separate integer fields. It also carries the day of week, a
 * fraction of a second in 1/256 units, and four update and change indicator values. Fields are
 * filled one by one through setters, and nothing checks their ranges or whether they agree with
 * each other. formatDateTime builds a simple text form from the six date and time fields only,
 * while toString dumps every field.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 当前时间数据
 */
public class CurrentTimeData {
    private int year, month, day;//年、月、日
    private int hour, minute, second;//小时、分钟、秒
    private int dayOfWeek;//一周的第几天
    /**
     * Counts 1/256 of a second, so 128 means half a second. formatDateTime does not add it to
     * second.
     */
    private int fractions256;//1/256秒
    /**
     * Held as an int rather than a boolean, so any value the caller sets is kept unchanged,
     * including values other than 0 and 1.
     */
    private int manualTimeUpdate;//手动更新时间
    private int externalReferenceTimeUpdate;//第三方参照更新时间
    private int changeTimeZone;//改变时区
    private int changeDst;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getFractions256() {
        return fractions256;
    }

    public void setFractions256(int fractions256) {
        this.fractions256 = fractions256;
    }

    public int getManualTimeUpdate() {
        return manualTimeUpdate;
    }

    public void setManualTimeUpdate(int manualTimeUpdate) {
        this.manualTimeUpdate = manualTimeUpdate;
    }

    public int getExternalReferenceTimeUpdate() {
        return externalReferenceTimeUpdate;
    }

    public void setExternalReferenceTimeUpdate(int externalReferenceTimeUpdate) {
        this.externalReferenceTimeUpdate = externalReferenceTimeUpdate;
    }

    public int getChangeTimeZone() {
        return changeTimeZone;
    }

    public void setChangeTimeZone(int changeTimeZone) {
        this.changeTimeZone = changeTimeZone;
    }

    public int getChangeDst() {
        return changeDst;
    }

    public void setChangeDst(int changeDst) {
        this.changeDst = changeDst;
    }

    @Override
    public String toString() {
        // This output labels changeDst as chageDst, so search logs by that spelling.
        return "LBPCurrentTimeData{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", dayOfWeek=" + dayOfWeek +
                ", fractions256=" + fractions256 +
                ", manualTimeUpdate=" + manualTimeUpdate +
                ", externalReferenceTimeUpdate=" + externalReferenceTimeUpdate +
                ", changeTimeZone=" + changeTimeZone +
                ", chageDst=" + changeDst +
                '}';
    }

    /**
     * Joins the fields as year-month-day hour:minute:second with no zero padding. For example,
     * month 3, day 5, hour 9, minute 7 and second 2 print as 3-5 9:7:2 after the year. dayOfWeek,
     * fractions256 and the update fields are left out.
     */
    public String formatDateTime() {
        // A new local buffer is created for each call, so calls share no buffer state.
        StringBuffer buffer = new StringBuffer();
        buffer.append(year + "-");
        buffer.append(month + "-");
        buffer.append(day + " ");
        buffer.append(hour + ":");
        buffer.append(minute + ":");
        // Appending an empty string turns second into text with no trailing separator, which ends
        // the output.
        buffer.append(second + "");
        return buffer.toString();
    }
}
