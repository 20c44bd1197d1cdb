/*
 * Reports paged sync results, with pageRemain and listSize on success or a code and message on
 * failure, kept separate for plain and sport heart-rate analyses.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SyncAnalysisCallback extends AppLogicListener {

    void onSyncHeartRateAnalysisSuccess(int pageRemain, int listSize);

    void onSyncHeartRateAnalysisFail(int code, String msg);

    void onSyncSportHeartRateAnalysisSuccess(int pageRemain, int listSize);

    void onSyncSportHeartRateAnalysisFail(int code, String msg);
}
