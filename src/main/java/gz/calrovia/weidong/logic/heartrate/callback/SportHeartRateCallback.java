/*
 * Callback with two events: a device and date range for sport heart rate, and one analysis result
 * for a given measurement date.
 */
package gz.calrovia.weidong.logic.heartrate.callback;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

public interface SportHeartRateCallback {

    void onSportHeartRate(int deviceId, String startDate, String endDate);

    void onSportHeartRateAnalysis(String measurementDate, String deviceId, SportHeartRateAnalysis sporthearrateAnalysis);
}
