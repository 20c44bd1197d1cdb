package com.calrovia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class DateUtils2Test {

    private static Date at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void readsRecordTextsDayTextsAndDeviceSeconds() {
        assertEquals(at(2016, 11, 6, 18, 4, 59), DateUtils2.parseDateTime("2016-11-06 18:04:59"));
        assertEquals(at(2016, 11, 6, 0, 0, 0), DateUtils2.parseDate("2016-11-06"));
        // a device time in seconds and the same moment in milliseconds name one date
        long millis = at(2020, 1, 9, 8, 30, 0).getTime();
        assertEquals("2020-01-09 08:30:00", DateUtils2.formatDateTime(millis / 1000));
        assertEquals("2020-01-09 08:30:00", DateUtils2.formatDateTime(millis));
        assertNull(DateUtils2.parseDate("not a date"));
        assertEquals(0, DateUtils2.parseMillis("not a date"));
    }

    @Test
    public void sleepWindowStartsTheDayBeforeAtTheGivenTime() {
        // the sleep analysis reads from the previous day 14:04:59 to this day 18:00
        assertEquals("2020-01-08 14:04:59", DateUtils2.shiftDateTime("2020-01-09 07:15:00", -1, 14, 4, 59));
        assertEquals("2020-01-09 18:00:00", DateUtils2.shiftDateHour(at(2020, 1, 9, 7, 15, 0), 0, 18));
        // the log cleanup's cutoff is the day a week back, across a month end
        assertEquals("2020-02-26", DateUtils2.offsetDate("2020-03-04 10:00:00", -7, 0));
    }

    @Test
    public void countsCalendarDaysNotHours() {
        assertEquals(1, DateUtils2.daysBetween(at(2020, 1, 9, 23, 59, 0), at(2020, 1, 10, 0, 1, 0)));
        assertEquals(0, DateUtils2.daysBetween(at(2020, 1, 9, 0, 0, 0), at(2020, 1, 9, 23, 0, 0)));
        assertEquals(-3, DateUtils2.daysBetween("2020-03-02", "2020-02-28"));
        assertTrue(DateUtils2.isSameWeek(at(2020, 1, 6, 9, 0, 0), at(2020, 1, 8, 9, 0, 0)));
        assertFalse(DateUtils2.isSameMonth(at(2020, 1, 31, 9, 0, 0), at(2020, 2, 1, 9, 0, 0)));
    }

    @Test
    public void deviceTimesBeforeTheYear2000OrDaysAheadAreInvalid() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(DateUtils2.isValidTime(now));
        assertFalse(DateUtils2.isValidTime(0));
        assertFalse(DateUtils2.isValidTime(now + 3 * 24 * 3600));
    }
}
