/*
 * Parses the vender-info reply. When the data object is present, its id, name, phone and address
 * are copied into a new VenderInfo. Parsing counts as valid only when that object exists and
 * passes its own isValid(true) check.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.ui.activity.device.connect.VenderInfo;

import org.json.JSONObject;

public class GetConnectVenderInfoResponse extends BaseBusinessLogicResponse {
    private VenderInfo info;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        if (null != data) {
            info = new VenderInfo();
            info.setId(JsonFieldReader.getString(data, "id"));
            info.setName(JsonFieldReader.getString(data, "name"));
            info.setPhone(JsonFieldReader.getString(data, "phone"));
            info.setAddress(JsonFieldReader.getString(data, "address"));
        }
    }

    /**
     * Returns null until parseJsonData has run with non-null data.
     */
    public VenderInfo getLSEDeviceVenderInfo() {
        return info;
    }

    @Override
    public boolean checkParsingValidly() {
        // Not valid if parseJsonData got null data, since info is then null.
        return info != null && info.isValid(true);
    }
}
