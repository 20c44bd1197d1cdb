/*
 * Fetches a patient's health info by user id and routes the server's answer back to the caller.
 * getPatientInfoByUserId builds a POST request and passes it, with the callback, to the base
 * manager's sendRequest. The base later calls processSuccessResponse or processFailResponse with
 * that callback as the target. For this request type, those methods cast the response and call
 * onPatientInfoReceived or onPatientInfoFailed.
 */
package gz.calrovia.weidong.logic.patient.mamager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.patient.protocol.GetPatientInfoByIdRequest;
import gz.calrovia.weidong.logic.patient.protocol.GetPatientInfoByIdResponse;

/**
 * <p>
 * 患者相关的逻辑
 */

public class PatientManager extends BaseAppLogicManager implements PatientInfoApi {
    @Override
    public void getPatientInfoByUserId(long userId, PatientInfoCallback callback) {
        BaseAppRequest request = new GetPatientInfoByIdRequest(userId);
        sendRequest(request, callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate target, String method, Intent intent) {
        // The base handling runs first for every response, and the patient callback is called only
        // after it.
        super.processSuccessResponse(response, target, method, intent);
        // Responses to other request types pass through untouched, so the cast below relies on
        // this request always producing a GetPatientInfoByIdResponse.
        if (response.getmRequest() instanceof GetPatientInfoByIdRequest) {
            GetPatientInfoByIdResponse patientResponse = (GetPatientInfoByIdResponse) response;
            if (target != null && target instanceof PatientInfoCallback) {
                ((PatientInfoCallback) target).onPatientInfoReceived(patientResponse.info);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate target, String method, Intent intent) {
        super.processFailResponse(response, target, method, intent);
        // On failure the same response type is expected, and its error code and message are passed
        // on instead of data.
        if (response.getmRequest() instanceof GetPatientInfoByIdRequest) {
            GetPatientInfoByIdResponse patientResponse = (GetPatientInfoByIdResponse) response;
            if (target != null && target instanceof PatientInfoCallback) {
                ((PatientInfoCallback) target).onPatientInfoFailed(patientResponse.getErrorCode(), patientResponse.getmMsg());
            }
        }
    }
}
