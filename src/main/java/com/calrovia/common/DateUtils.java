package com.calrovia.common;

import java.util.Date;
import java.util.TimeZone;

/** Times of sport records, which are kept as UTC wall-clock times, in a time zone. */
public class DateUtils {

    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /** The UTC wall-clock time as the same wall-clock time in the zone (its offset added). */
    public static Date toZone(TimeZone zone, Date utcTime) {
        if (utcTime == null) {
            return null;
        }
        // The offset is taken at that instant, so daylight saving counts. For example, 12:00 UTC
        // in a zone at +8 hours gives a Date that reads 20:00 as UTC.
        return new Date(utcTime.getTime() + zone.getOffset(utcTime.getTime()));
    }

    /** The time lies within the two bounds, both included. */
    public static boolean isWithinRange(Date start, Date end, Date time) {
        // A null time gives false. A null bound throws.
        return time != null && !time.before(start) && !time.after(end);
    }
}
