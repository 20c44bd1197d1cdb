/*
 * POST request that sends the scanned QR code URL as a string value under the name qrcodeUrl.
 */
package gz.calrovia.weidong.logic.doctor.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetDoctorAndQrRlationRequest extends BaseAppRequest {
    private static final String QR_CODE_URL="qrcodeUrl";
    public GetDoctorAndQrRlationRequest(String qrcodeUrl) {
        this.setmMethod(HTTP_POST);
        addStringValue(QR_CODE_URL,qrcodeUrl);
    }
}
