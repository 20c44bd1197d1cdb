/*
 * Callback that receives the UserGrowth built from a successful server sync; UserGrowthManager
 * posts it on its logic handler.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.logic.user.database.module.UserGrowth;

public interface UserGrowthSyncListener extends AppLogicListener {

    void onUserGrowthSynced(UserGrowth userGrowth);
}
