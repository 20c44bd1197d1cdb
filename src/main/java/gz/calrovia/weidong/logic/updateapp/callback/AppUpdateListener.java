/*
 * Callback contract for update checks: receives parsed update info on success, or an error message
 * with a status code.
 */
package gz.calrovia.weidong.logic.updateapp.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;

public interface AppUpdateListener extends Delegate {
    void onUpdateInfo(AppUpdateInfo appUpdateInfo);

    void onUpdateError(String message, int statusCode);
}
