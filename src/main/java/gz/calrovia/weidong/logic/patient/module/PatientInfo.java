/*
 * Groups a user id with that user's blood-pressure and blood-sugar readings.
 * GetPatientInfoByIdResponse fills one from the server JSON, and PatientManager hands it to
 * PatientInfoCallback.
 */
package gz.calrovia.weidong.logic.patient.module;

import com.calrovia.component.devicemanager.net.bean.LSJSONSerializable;

import java.io.Serializable;

/**
 * 患者的健康数据（血压，血糖）
 */

public class PatientInfo implements LSJSONSerializable,Serializable {

    private long userId;

    private BloodpressureDto bloodpressureDto;

    private BloodsugarDto bloodsugarDto;


    public PatientInfo() {
    }

    /**
     * The reading objects are stored as given, with no null check or copy, so the caller and this
     * object share them.
     */
    public PatientInfo(long userId, BloodpressureDto bloodpressureDto, BloodsugarDto bloodsugarDto) {
        this.userId = userId;
        this.bloodpressureDto = bloodpressureDto;
        this.bloodsugarDto = bloodsugarDto;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public BloodpressureDto getBloodpressureDto() {
        return bloodpressureDto;
    }

    public void setBloodpressureDto(BloodpressureDto bloodpressureDto) {
        this.bloodpressureDto = bloodpressureDto;
    }

    public BloodsugarDto getBloodsugarDto() {
        return bloodsugarDto;
    }

    public void setBloodsugarDto(BloodsugarDto bloodsugarDto) {
        this.bloodsugarDto = bloodsugarDto;
    }
}
