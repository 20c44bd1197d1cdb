/*
 * Callback for locally loaded growth data, posted by UserGrowthManager.getUserGrowthInfo on the
 * logic handler.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.user.database.module.UserGrowth;

public interface UserGrowthInfoListener extends AppLogicListener {

    void onUserGrowthLoaded(UserGrowth userGrowth);

}
