/*
 * Callback pair for the QR-relation request: the parsed relation object on success, otherwise the
 * error code and message.
 */
package gz.calrovia.weidong.logic.doctor.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.doctor.module.DoctorAndQrRlation;

public interface QrRelationListener extends Delegate {
    void onQrRelationLoaded(DoctorAndQrRlation doctorAndQrRlation);

    void onQrRelationFailed(int errorCode, String errorMsg);
}
