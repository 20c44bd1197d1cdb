/*
 * Builds a POST request whose productTypeCode parameter is a JSON array of product type codes,
 * taken from either a single code or a list.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetDeviceTypeRequest extends BaseAppRequest {

    public GetDeviceTypeRequest(String typeCode) {
        setmMethod(HTTP_POST);
        List<String> code = new ArrayList<String>();
        code.add(typeCode);
        try {
            Gson gson = new Gson();
            // Gson turns the list into JSON text, which is parsed again into an org.json JSONArray
            // for addValue; e.g. code "A1" gives ["A1"]. If any step throws, the stack trace is
            // printed and the parameter is left out of the request.
            String userGroupParam = gson.toJson(code);
            JSONArray jsonArray = new JSONArray(userGroupParam);
            this.addValue("productTypeCode", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public GetDeviceTypeRequest(List<String> typeCodes) {
        setmMethod(HTTP_POST);
        try {
            Gson gson = new Gson();
            // Same conversion as the single-code constructor; the order of the codes is kept.
            String userGroupParam = gson.toJson(typeCodes);
            JSONArray jsonArray = new JSONArray(userGroupParam);
            this.addValue("productTypeCode", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
