/*
 * Callback for deleting a run record: reports success, or failure with an error code and message.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface DeleteRunRecordCallback extends AppLogicListener
{
    public void onDeleteRunRecordSuccess();

    public void onDeleteRunRecordFailed(int reason, String reasonDesc);
}
