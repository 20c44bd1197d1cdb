/*
 * Marker interface extending AppLogicListener, with no methods of its own.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface UserGrowthStateCallback extends AppLogicListener {

}
