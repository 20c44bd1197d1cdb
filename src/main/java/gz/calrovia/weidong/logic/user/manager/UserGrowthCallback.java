/*
 * Empty marker interface extending Delegate, with no methods of its own.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface UserGrowthCallback extends Delegate {

}
