package gz.calrovia.weidong.utils;

/** The pattern of times of day on the charts. */
public class TimePattern {

    /**
     * A 24-hour clock with leading zeros, e.g. "08:05" or "17:30".
     */
    public static String getTimePattern() {
        return "HH:mm";
    }
}
