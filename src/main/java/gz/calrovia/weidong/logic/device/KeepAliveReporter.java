/*
 * Turns each keep-alive callback into an event: every onKeepAlive adds a common OTA event named
 * "process_keepalive_start", with both boolean flags true.
 */
package gz.calrovia.weidong.logic.device;

import com.calrovia.component.devicemanager.manager.alive.AliveManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

public class KeepAliveReporter implements AliveManager.OnKeepAliveListener{

    @Override
    public void onKeepAlive() {
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(CalroviaApplication.getInstance(),true,true,"process_keepalive_start",null,null,null,null);
    }
}
