/*
 * Holds one alarm's settings and carries them between Android components as a Parcelable, writing
 * and reading its ten fields in one fixed order. Besides plain accessors it works out ring times.
 * calRingTime fills ringTime for a one-off alarm, and resetEnable later switches that alarm off
 * once ringTime has passed. getNearestRingTime returns either that stored ringTime or, for
 * repeating alarms, the next active weekday at startHour:startMin. A weeks value of seven zeros
 * marks the one-off case throughout. ringTime changes only through calRingTime or setRingTime, so
 * one of them must run before resetEnable or getNearestRingTime rely on it.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import java.util.Calendar;

/**
 * 闹钟参数定义
 */

public class AlarmClockCfg implements Parcelable {

    /**
     * 位置
     */
    private int index;
    /**
     * 是否启用
     */
    private boolean enable;

    /**
     * 唯一标识
     */
    private String uuid;

    /**
     * 闹钟类型
     */
    private int clockType;

    /**
     * 星期组合
     * 0 不激活
     * 1 执行
     */
    private String weeks;

    /**
     * 闹钟开始时间-时
     */
    private int startHour;

    /**
     * 闹钟开始时间-分钟
     */
    private int startMin;

    /**
     * 震动次数
     */
    private int shockTime;

    /**
     * 标签
     */
    private String label;

    /**
     * 下次闹铃时间，
     * 一次性闹钟触发后，enable 会被设置为 false
     */
    private long ringTime;

    public AlarmClockCfg() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getShockTime() {
        return shockTime;
    }

    public void setShockTime(int shockTime) {
        this.shockTime = shockTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getRingTime() {
        return ringTime;
    }

    public void setRingTime(long ringTime) {
        this.ringTime = ringTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below exactly, because Parcel values
        // carry no names; a new field has to be added at the same position in both.
        dest.writeInt(this.index);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeInt(this.clockType);
        dest.writeString(this.weeks);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMin);
        dest.writeInt(this.shockTime);
        dest.writeString(this.label);
        dest.writeLong(this.ringTime);
    }

    protected AlarmClockCfg(Parcel in) {
        this.index = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for enable.
        this.enable = in.readByte() != 0;
        this.uuid = in.readString();
        this.clockType = in.readInt();
        this.weeks = in.readString();
        this.startHour = in.readInt();
        this.startMin = in.readInt();
        this.shockTime = in.readInt();
        this.label = in.readString();
        this.ringTime = in.readLong();
    }

    public static final Parcelable.Creator<AlarmClockCfg> CREATOR = new Parcelable.Creator<AlarmClockCfg>() {
        @Override
        public AlarmClockCfg createFromParcel(Parcel source) {
            return new AlarmClockCfg(source);
        }

        @Override
        public AlarmClockCfg[] newArray(int size) {
            return new AlarmClockCfg[size];
        }
    };


    // 根据设置算出闹钟响铃时间
    public void calRingTime() {
        // Only an enabled alarm whose weeks is seven zeros gets a new ringTime; repeating or
        // disabled alarms keep whatever ringTime already holds.
        if (enable && "0000000".equals(weeks)) {

            long now = System.currentTimeMillis();   //获得当前时间

            Calendar calendar = Calendar.getInstance();  //获得日历实例

            calendar.setTimeInMillis(now);    //通过毫秒值设置此实例方便处理数据

            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);   //获得24小时制的小时数
            int nowMin = calendar.get(Calendar.MINUTE);    //分钟

            // An hour still ahead of now uses now itself, otherwise addDays(now, 1) is used; e.g.
            // at 08:30 a 09:00 start takes this branch, while a 07:00 start falls to the else
            // branch.
            if(nowHour < startHour){  //小时还没到
                ringTime = DeviceDateUtils.withTime(now,startHour,startMin);
            }else if(nowHour == startHour){  //小时刚好就是

                // Equal minutes go to the else branch, so at 08:30 an alarm set for 08:30 is
                // computed from addDays(now, 1), while 08:45 is computed from now.
                if(nowMin < startMin){  //分钟没到
                    ringTime = DeviceDateUtils.withTime(now, startHour, startMin);
                }else{
                    ringTime = DeviceDateUtils.withTime(DeviceDateUtils.addDays(now, 1), startHour, startMin);
                }

            }else{
                ringTime = DeviceDateUtils.withTime(DeviceDateUtils.addDays(now, 1), startHour, startMin);
            }
        }

    }

    /**
     * 返回是否把enable设置为false
     */
    public boolean resetEnable(){
        // Only a one-off, still-enabled alarm whose ringTime is already past is switched off; a
        // ringTime left at its default 0 counts as past, so such an alarm is disabled at once if
        // calRingTime never ran.
        if(AlarmClockCfg.repeatNoneDays.equals(weeks) && enable && System.currentTimeMillis()>ringTime){
            enable = false;
            return true;
        }
        return false;
    }

    private static final String repeatNoneDays = "0000000";

    /**
     * uuid 为空时生成一个新的 uuid
     * @return 是否生成了新的 uuid
     */
    public boolean checkSetUuid(){
        // TextUtils.isEmpty treats both null and the empty string as missing, so either gets a
        // fresh id, while an existing uuid is never replaced.
        if (TextUtils.isEmpty(uuid)){
            uuid = StringUtils.generateUuid();
            return true;
        }
        return false;
    }



    /**
     * 获取最近点的响铃时间
     *
     */
    public long getNearestRingTime(){
        // A one-off alarm returns the stored ringTime as is, so the value is only current after
        // calRingTime.
        if (repeatNoneDays.equals(weeks)){
            // 一次性闹钟
            return ringTime;
        }
        if (!TextUtils.isEmpty(weeks)){
            long time = System.currentTimeMillis();
            // 获得当前是那天
            int weekDay = DateUtils2.getDayOfWeek(time);
            // 第一步将天数的移动到前面
            String str = weeks.substring(weeks.length()-1) + weeks.substring(0,weeks.length()-1);
            // The previous step rotated the last flag to the front. This step starts the string at
            // weekDay-1 and then appends the first weekDay characters, giving length+1 flags whose
            // first and last are both today's, so the last stands for the same weekday a week on.
            // Example: weeks 0010000 with weekDay 2 rotates to 0001000 and becomes 00100000, whose
            // first 1 is at offset 2. weekDay must lie between 1 and the string length, or
            // substring throws.
            str = str.substring(weekDay-1) + str.substring(0,weekDay);
            // 找到那个是需要提醒的, 找到的第一个点就是那个点

            int length = str.length();
            byte[] ss = str.getBytes();

            // 判断如果当前时间，已经过确定闹铃点，则应该提前一个点
            int offDay = 0;
            for (int offset=0;offset<length;offset++){
                int v = ss[offset] - '0'; // 将string 剪去char 0
                if (v==1){
                    // 判断如果是当天,则需要筛选一下
                    if (offset==0){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(time);
                        int h = calendar.get(Calendar.HOUR_OF_DAY);
                        int m = calendar.get(Calendar.MINUTE);
                        // Today's slot is skipped once its start time has been reached or passed,
                        // so the search moves on to later days, down to the trailing copy of today
                        // a week later.
                        if (h>startHour || (h==startHour && m>=startMin)){
                            continue;
                        }
                    }
                    offDay = offset;
                    break;
                }
            }
            // If no flag is 1, offDay stays 0 and the result falls on today at the start time.
            return DateUtils2.getDateAfterDays(offDay, startHour,startMin,0).getTime();
        }else {
            // A null or empty weeks yields 0 instead of a time.
            return 0L;
        }
    }

    @Override
    public String toString() {
        return "AlarmClockCfg{" +
                "index=" + index +
                ", enable=" + enable +
                " uuid=" + uuid +
                ", enable=" + enable +
                ", clockType=" + clockType +
                ", weeks='" + weeks + '\'' +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", shockTime=" + shockTime +
                ", label='" + label + '\'' +
                ", ringTime=" + ringTime +
                '}';
    }
}
