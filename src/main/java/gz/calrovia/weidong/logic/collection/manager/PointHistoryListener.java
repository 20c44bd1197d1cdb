/*
 * History page callback: success says whether this was the last page, and failure gives the error
 * details.
 */
package gz.calrovia.weidong.logic.collection.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface PointHistoryListener extends AppLogicListener{
    void onHistoryLoaded(boolean isLastPage);
    void onHistoryFail(String error, int code);
}
