/*
 * Callback that delivers one calorie record, which may be null when none was found.
 */
package gz.calrovia.weidong.logic.sportitem.listener;

import android.support.annotation.Nullable;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

public interface RunCaloriesListener extends AppLogicListener {
    void onRunCaloriesLoaded(@Nullable RunCalories runCalories);
}
