/*
 * Sorts sleep analysis results newest first by parsing each result's analysisTime string with the
 * shared date-time format.
 */
package gz.calrovia.weidong.ui.comparator;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.Comparator;
import java.util.Date;

public class SleepResultComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        SleepAnalysisResult result1 = (SleepAnalysisResult) lhs;
        SleepAnalysisResult result2 = (SleepAnalysisResult) rhs;

        return compareByAnalysisTime(result1, result2);
    }

    public int compareByAnalysisTime(SleepAnalysisResult result1, SleepAnalysisResult result2) {
        // Each comparison parses two strings; nothing is cached between comparisons.
        Date date1 = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), result1.getAnalysisTime());
        Date date2 = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), result2.getAnalysisTime());
        // Calling compareTo on date2 with date1 reverses the order, so the later time sorts first.
        return date2.compareTo(date1);
    }
}
