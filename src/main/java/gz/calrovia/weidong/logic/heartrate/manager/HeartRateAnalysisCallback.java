/*
 * Receives one HeartRateAnalysis when an analysis succeeds, or a code and message when it fails.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

public interface HeartRateAnalysisCallback extends AppLogicListener {

    void onHeartRateAnalysisSuccess(HeartRateAnalysis analysis);

    void onHeartRateAnalysisFail(int code, String msg);
}
