/*
 * Callbacks for a refresh signal, or for an error code with its message.
 */
package gz.calrovia.weidong.logic.sportitem.listener;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SportItemEventListener extends AppLogicListener {
    void onRefresh();

    void onError(int errorCode, String message);
}
