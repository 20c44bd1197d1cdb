/*
 * Parameterless GET request that sends nothing beyond what the base request adds.
 */
package gz.calrovia.weidong.logic.doctor.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetDoctorsByUserIdRequest extends BaseAppRequest {
    public GetDoctorsByUserIdRequest() {
        this.setmMethod(HTTP_GET);
    }
}
