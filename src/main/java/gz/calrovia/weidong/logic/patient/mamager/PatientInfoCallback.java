/*
 * Receives the outcome of a patient-info lookup: the parsed PatientInfo on success, or an error
 * code and message on failure.
 */
package gz.calrovia.weidong.logic.patient.mamager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.patient.module.PatientInfo;

public interface PatientInfoCallback extends Delegate {
    void onPatientInfoReceived(PatientInfo patientInfo);

    void onPatientInfoFailed(int errCode, String errMsg);
}
