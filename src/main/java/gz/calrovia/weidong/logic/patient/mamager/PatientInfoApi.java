package gz.calrovia.weidong.logic.patient.mamager;

/**
 * Entry point for fetching patient health data by user id.
 */
public interface PatientInfoApi {
    /**
     * 获取患者的相关信息
     *
     * @param userId
     * @param callback
     */
    void getPatientInfoByUserId(long userId, PatientInfoCallback callback);
}
