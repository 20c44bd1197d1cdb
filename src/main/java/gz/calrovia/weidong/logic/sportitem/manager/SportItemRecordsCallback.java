/*
 * Callback for a run-record query. Success delivers the resulting SportItem list; failure delivers
 * the error message first and the error code second.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

/**
 * [查询运动记录回调]
 *
 */
public interface SportItemRecordsCallback extends AppLogicListener
{
    void onQuerySportItemRecordsHourlySuccess(List<SportItem> result);

    void onQuerySportItemRecordsHourlyFailed(String reason, int reasonCode);
}
