/*
 * Callback for a run-record distance change: reports success, or failure with an error code and
 * message.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ChangeRunRecordDistanceCallback extends AppLogicListener
{
    public void onChangeDistanceSuccess();

    public void onChangeDistanceFailed(int reason, String reasonDesc);
}
