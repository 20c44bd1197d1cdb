package gz.calrovia.weidong.logic.syncdata.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

/**
 * <p>管理数据是否同步完成</p>
 *
 */
public interface SyncDataDelegate extends AppLogicListener {

}
