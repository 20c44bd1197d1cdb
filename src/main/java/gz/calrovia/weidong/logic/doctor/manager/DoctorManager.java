/*
 * Sends the two doctor requests through the inherited sendRequest and routes each reply back to
 * the listener that came with it. On success or failure the base handler runs first. Then the type
 * of the response's originating request decides which response subclass to cast to and which
 * listener interface to call. A null delegate, or one of the other interface, gets no callback.
 * The request class is what pairs each reply with its parser and callback, so a new call needs a
 * branch in both handlers.
 */
package gz.calrovia.weidong.logic.doctor.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.doctor.protocol.GetDoctorAndQrRlationRequest;
import gz.calrovia.weidong.logic.doctor.protocol.GetDoctorsAndQrRlationResponse;
import gz.calrovia.weidong.logic.doctor.protocol.GetDoctorsByUserIdRequest;
import gz.calrovia.weidong.logic.doctor.protocol.GetDoctorsByUserIdResponse;

public class DoctorManager extends BaseAppLogicManager implements DoctorService {
    @Override
    public void getDoctorsByUserId(DoctorListListener listener) {
        this.sendRequest(new GetDoctorsByUserIdRequest(), listener);
    }

    @Override
    public void getGetDoctorsAndQrRlation(String qrCodeUrl,QrRelationListener listener) {
        this.sendRequest(new GetDoctorAndQrRlationRequest(qrCodeUrl), listener);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String tag, Intent intent) {
        super.processSuccessResponse(response, delegate, tag, intent);
        // The request that produced this response selects the branch, and the casts below assume
        // each request class is answered by its matching response class.
        ProtocolRequest request = response.getmRequest();
        if (request instanceof GetDoctorsByUserIdRequest) {
            GetDoctorsByUserIdResponse getDoctorsByUserIdResponse = (GetDoctorsByUserIdResponse) response;
            // Only a delegate implementing DoctorListListener is called back; any other delegate
            // gets nothing.
            if (delegate != null && (delegate instanceof DoctorListListener)) {
                DoctorListListener listener = (DoctorListListener) delegate;
                // mDoctors stays null when the reply has no list array, so the listener can
                // receive null rather than an empty list.
                listener.onDoctorsLoaded(getDoctorsByUserIdResponse.mDoctors);
            }
        } else if (request instanceof GetDoctorAndQrRlationRequest) {
            GetDoctorsAndQrRlationResponse getDoctorsAndQrRlationResponse = (GetDoctorsAndQrRlationResponse) response;
            if (delegate != null && (delegate instanceof QrRelationListener)) {
                QrRelationListener listener = (QrRelationListener) delegate;
                // mRlation is whatever JsonUtils mapped from the whole data object of the reply.
                listener.onQrRelationLoaded(getDoctorsAndQrRlationResponse.mRlation);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String tag, Intent intent) {
        super.processFailResponse(response, delegate, tag, intent);
        // Failures are routed exactly like successes, forwarding the error code and message that
        // the base response carries.
        ProtocolRequest request = response.getmRequest();
        if (request instanceof GetDoctorsByUserIdRequest) {
            if (delegate != null && (delegate instanceof DoctorListListener)) {
                DoctorListListener listener = (DoctorListListener) delegate;
                listener.onDoctorsFailed(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (request instanceof GetDoctorAndQrRlationRequest) {
            if (delegate != null && (delegate instanceof QrRelationListener)) {
                QrRelationListener listener = (QrRelationListener) delegate;
                listener.onQrRelationFailed(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }
}
