/*
 * Receives sport heart-rate query results: summary figures (average, max, min, five zone
 * durations, total zone duration, zone count and average calories), a not-found notice, or chart
 * data made of a heart-rate array plus paging fields.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SportHeartRateDataCallback extends AppLogicListener {

    void onGetSportAnalysisData(int avg,
                                int max,
                                int min,
                                int zone1Duration,
                                int zone2Duration,
                                int zone3Duration,
                                int zone4Duration,
                                int zone5Duration,
                                int zoneDuration,
                                int zoneCount,
                                int avgCalories);

    void onGetSportAnalysisDataNotFound();

    void onGetSportChartData(int max,
                           int[] heartRates,
                           int times,
                           int zoneIndex,
                           String date,
                             String time,
                           int pageIndex,
                           int size);

    /**
     * Carries the same values as onGetSportChartData but in a different order, with date and time
     * placed ahead of the array, so check argument positions when calling or implementing it.
     */
    void onGetSportChartDataForEditTime(int max,
                             String date,
                             String time,
                             int[] heartRates,
                             int times,
                             int zoneIndex,
                             int pageIndex,
                             int size);
}
