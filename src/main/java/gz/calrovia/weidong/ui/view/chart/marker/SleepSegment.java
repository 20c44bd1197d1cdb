package gz.calrovia.weidong.ui.view.chart.marker;

/**
 * A stretch of one sleep state within a night. The detail screen counts in record units
 * (start/end, sleepState); the day chart in minutes from sleep start (startMinute/endMinute) with
 * the clock times as text.
 */
public class SleepSegment {
    public int type;
    public int sleepState;
    public int start;
    public int end;
    public String startTime;
    public String endTime;
    public int startMinute;
    /**
     * Exclusive: segmentAt matches minutes from startMinute up to endMinute minus one.
     */
    public int endMinute;
    public String startTimeText;
    public String endTimeText;
}
