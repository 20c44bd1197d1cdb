/*
 * Passed to TraceRunApi.stopTraceRun to receive a SportItem and a finished signal.
 */
package gz.calrovia.weidong.logic.track.manager;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

public interface SportItemCallback {

    void onSportItemReady(SportItem item);
    void onFinished();
}
