/*
 * Asks the server for a device maker's details by id and passes the reply to the caller's
 * callback. getVenderInfo sends a GetConnectVenderInfoRequest under one fixed key with the
 * callback as delegate. The base manager then calls processSuccessResponse or processFailResponse
 * with that same delegate.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

/** Asks the server for a device maker's details and answers a {@link ConnectVenderCallback}. */
public class ConnectVenderManager extends BaseAppLogicManager {

    private static final String KEY_VENDER_INFO = "KEY_VENDER_INFO";

    public void getVenderInfo(String venderId, ConnectVenderCallback callback) {
        sendRequest(new GetConnectVenderInfoRequest(venderId), callback, KEY_VENDER_INFO);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String key, Intent intent) {
        // Both type checks guard the casts: a reply of another type, or a delegate that is not a
        // ConnectVenderCallback, is dropped and no callback is made.
        if (response instanceof GetConnectVenderInfoResponse && delegate instanceof ConnectVenderCallback) {
            ((ConnectVenderCallback) delegate).onVenderInfo(((GetConnectVenderInfoResponse) response).getLSEDeviceVenderInfo());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String key, Intent intent) {
        // The base failure handling runs first; after it, the callback receives the error message
        // and code.
        super.processFailResponse(response, delegate, key, intent);
        if (delegate instanceof ConnectVenderCallback) {
            ((ConnectVenderCallback) delegate).onError(response.getErrorMsg(), response.getErrorCode());
        }
    }
}
