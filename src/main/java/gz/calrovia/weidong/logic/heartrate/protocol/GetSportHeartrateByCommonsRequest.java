/*
 * Builds a sport heart-rate query for a measurement date range, sending both bounds as long values
 * under startMeasurementDate and endMeasurementDate.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetSportHeartrateByCommonsRequest extends BaseAppRequest {

    public GetSportHeartrateByCommonsRequest(long startMeasurementDate, long endMeasurementDate) {
        addLongValue("startMeasurementDate", startMeasurementDate);
        addLongValue("endMeasurementDate", endMeasurementDate);
    }

}
