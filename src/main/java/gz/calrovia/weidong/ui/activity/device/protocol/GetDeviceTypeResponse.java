/*
 * Parses a device-type reply by reading the "list" array from the data object and mapping it with
 * Gson into DeviceType objects, which getDeviceTypes returns.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceTypeResponse extends BaseBusinessLogicResponse {
    private List<DeviceType> types = new ArrayList<DeviceType>();

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        try {
            if (null != data) {
                // getJSONArray throws JSONException when "list" is missing or is not an array. The
                // exception is caught silently, so types stays the empty list it started with, as
                // it also does for null data.
                JSONArray alertJsonArray = data.getJSONArray("list");
                if (alertJsonArray != null) {

                    Gson gson = new Gson();
                    types = gson.fromJson(alertJsonArray.toString(), new com.google.gson.reflect.TypeToken<ArrayList<DeviceType>>() {
                    }.getType());
                }
            }
        } catch (JSONException exception) {
        }
    }

    public List<DeviceType> getDeviceTypes() {
        return types;
    }
}
