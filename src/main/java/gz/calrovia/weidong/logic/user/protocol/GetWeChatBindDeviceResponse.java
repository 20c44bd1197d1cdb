/*
 * Turns the reply's requireBindDeviceList array into BindDevice objects. Each entry's string
 * fields and its integer communicationType are passed to the BindDevice constructor. In strict
 * mode only devices passing checkDataValidity(true) are kept; otherwise the whole parsed list is
 * used. A null json leaves mBindDeviceList as its initial empty list.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.user.database.module.BindDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeChatBindDeviceResponse extends BaseBusinessLogicResponse {
    public List<BindDevice> mBindDeviceList = new ArrayList<BindDevice>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // Entries are collected in a local list first, so a failure part-way keeps only the
        // entries read before it.
        List<BindDevice> bindDeviceList = new ArrayList<BindDevice>();
        if (json != null) {
            try {
                // getJSONArray, getString and getInt throw JSONException on a missing key, which
                // ends the loop at that entry. Devices already added stay in the local list.
                JSONArray jsonArray = json.getJSONArray("requireBindDeviceList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // The JSON "id" becomes the macAddress argument and "sn" becomes the deviceId
                    // argument.
                    String macAddress = jsonObj.getString("id");
                    String deviceId = jsonObj.getString("sn");
                    String saleName = jsonObj.getString("name");
                    String saleModel = jsonObj.getString("salesModel");
                    String softwareVersion = jsonObj.getString("softwareVersion");
                    String productType = jsonObj.getString("productTypeCode");
                    int protocolType = jsonObj.getInt("communicationType");
                    String deviceModel = jsonObj.getString("model");
                    BindDevice binder = new BindDevice(deviceId, macAddress, saleName, saleModel, softwareVersion, deviceModel,
                            protocolType, productType);
                    bindDeviceList.add(binder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // In strict mode mBindDeviceList is cleared and refilled in place; otherwise it is
            // replaced by the local list.
            if (ConfigSettings.strictMode) {
                mBindDeviceList.clear();
                for (BindDevice d : bindDeviceList) {
                    if (d.checkDataValidity(true)) {
                        mBindDeviceList.add(d);
                    }
                }
                // A size difference means at least one device was dropped. It is only logged and
                // does not mark the parse as failed.
                if (mBindDeviceList.size() != bindDeviceList.size()) {
                    Log.i("TIM", "===GetWeChatBindDeviceResponse  parseJsonData  mBindDeviceList数据异常 ===");

                }
            } else {
                mBindDeviceList = bindDeviceList;
            }

        }
    }

}
