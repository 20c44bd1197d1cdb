/*
 * Callback pair for the doctor-list request: the parsed doctors on success, otherwise the error
 * code and message.
 */
package gz.calrovia.weidong.logic.doctor.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.doctor.module.Doctor;

import java.util.List;

public interface DoctorListListener extends Delegate {
    void onDoctorsLoaded(List<Doctor> doctors);

    void onDoctorsFailed(int errorCode, String errorMsg);
}
