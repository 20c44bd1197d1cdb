/*
 * Receives sport heart-rate analysis outcomes: the analysis alone, the analysis together with a
 * date string and data key, or a failure notice that carries no details.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

public interface SportHeartRateAnalyseCallback extends AppLogicListener {

    void onSportHeartRateAnalysed(SportHeartRateAnalysis analysis);

    void onSportHeartRateAnalysedWithKeys(String date, String dataKey, SportHeartRateAnalysis analysis);

    void onSportHeartRateAnalyseFail();
}
