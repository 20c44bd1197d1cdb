/*
 * Sorts GPS points by time in ascending order, oldest first, unlike the newest-first comparators
 * beside it.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

import java.util.Comparator;

public class GpsDetailComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        GPSDetail gpsDetail = (GPSDetail) lhs;
        GPSDetail anotherGPSDetail = (GPSDetail) rhs;
        return compareByTime(gpsDetail, anotherGPSDetail);
    }

    public int compareByTime(GPSDetail gpsDetail, GPSDetail anotherGPSDetail) {
        // Uses the natural order of the time values; a null time on the left-hand record throws
        // NullPointerException.
        return gpsDetail.getTime().compareTo(anotherGPSDetail.getTime());
    }
}
