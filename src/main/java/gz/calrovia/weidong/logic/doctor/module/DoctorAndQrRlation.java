/*
 * Bean that holds the single relation type returned by the QR-relation request, parseable from
 * JSON and also Serializable.
 */
package gz.calrovia.weidong.logic.doctor.module;

import com.calrovia.component.devicemanager.net.bean.LSJSONSerializable;

import java.io.Serializable;

public class DoctorAndQrRlation implements LSJSONSerializable, Serializable {
    /**
     * Boxed, so it is null whenever the parsed data lacks the value.
     */
    private Integer relationType;

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }
}
