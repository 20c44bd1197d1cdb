/*
 * Receives the result of TraceRunApi.getTraceDataBySportId: either a run record with its GPS
 * points, both of which may be null, or a failure message with a status code.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.support.annotation.Nullable;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;

import java.util.List;

public interface TraceDataCallback extends Delegate{

    void onTraceDataLoaded(@Nullable RunState db, @Nullable List<GPSDetail> dbList);
    void onTraceDataFailed(String msg, int status);

}
