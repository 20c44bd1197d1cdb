/*
 * Receives heart-rate statistics, either as a record count or as a list with an int index array
 * and max and min values. The day, week and month variants take identical parameters.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

public interface HeartRateStatisticCallback extends AppLogicListener {

    void onGetHeartRateStatisticCount(int count);
    void onGetHeartRateStatisticByDay(List<HeartRateAnalysis> list, int[] cIndexs, int max_value, int min_value);
    void onGetHeartRateStatisticByWeek(List<HeartRateAnalysis> list, int[] cIndexs, int max_value, int min_value);
    void onGetHeartRateStatisticByMonth(List<HeartRateAnalysis> list, int[] cIndexs, int max_value, int min_value);
}
