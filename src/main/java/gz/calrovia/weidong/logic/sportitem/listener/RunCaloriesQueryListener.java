/*
 * Callbacks for calorie queries: one delivers the loaded list, and the other reports the start
 * date and time scale that a query used.
 */
package gz.calrovia.weidong.logic.sportitem.listener;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

public interface RunCaloriesQueryListener extends AppLogicListener {
    void onRunCaloriesListLoaded(List<RunCalories> cs);

    void onRunCaloriesQueried(String startDateStr, int timeScale);
}
