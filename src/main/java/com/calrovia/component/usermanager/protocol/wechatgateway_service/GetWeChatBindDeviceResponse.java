/*
 * Parses the JSON reply to a bind-device query into BindDevice objects and exposes them in the
 * public mBindDeviceList. parseJsonData reads each entry of "requireBindDeviceList" into a local
 * list first. When ConfigSettings.strictMode is on, only entries that pass checkDataValidity(true)
 * are copied into mBindDeviceList; otherwise the local list replaces the field. A JSONException
 * ends the loop early, but the entries parsed before it are still kept.
 */
package com.calrovia.component.usermanager.protocol.wechatgateway_service;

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
	/**
	 * Starts empty and stays empty when parseJsonData gets a null json.
	 */
	public List<BindDevice>  mBindDeviceList = new ArrayList<BindDevice>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        List<BindDevice> bindDeviceList=new ArrayList<BindDevice>();
        if (json != null) {
            try {
                // A missing or non-array "requireBindDeviceList" throws JSONException, which the
                // catch below handles, so the result is an empty list.
                JSONArray deviceArray=json.getJSONArray("requireBindDeviceList");
                JSONObject deviceJson = null;
                for (int i=0;i<deviceArray.length();i++)
                {
                	deviceJson=deviceArray.getJSONObject(i);
                	 // The JSON keys do not match the local names one to one: "id" becomes the
                	 // serial, "sn" becomes the MAC, and both go into BindDevice in that order.
                	 String deviceSn = deviceJson.getString("id");
                     String mac= deviceJson.getString("sn");
                     String nickName = deviceJson.getString("name");
                     String productNumber= deviceJson.getString("salesModel");
                     String firmwareVersion= deviceJson.getString("softwareVersion");
                     String productTypeCode =  deviceJson.getString("productTypeCode");
                     // getInt also throws JSONException for a value that is not a number, which
                     // ends the loop at this entry.
                     int communicateType = deviceJson.getInt("communicationType");
                     String model= deviceJson.getString("model");
                     BindDevice deviceInfo = new BindDevice(mac, deviceSn,nickName, productNumber, firmwareVersion,model,communicateType,productTypeCode);
                     bindDeviceList.add(deviceInfo);
                }                
            } catch (JSONException e) {
                // Entries built before the failing one stay in bindDeviceList and still reach the
                // filter below; for example, if the third entry lacks "model", the first two are
                // kept.
                e.printStackTrace();
                
            }
            
            if (ConfigSettings.strictMode){
                // In strict mode the existing field list is reused rather than replaced, so its
                // old contents must be removed first.
                mBindDeviceList.clear();
                for (BindDevice bindDevice:bindDeviceList){
                    if (bindDevice.checkDataValidity(true)){
                        mBindDeviceList.add(bindDevice);
                    }
                }
                
                // The sizes differ only when at least one entry failed validation; the mismatch is
                // only logged and the valid entries are kept.
                if (mBindDeviceList.size() != bindDeviceList.size()){
                    Log.i("TIM", "===GetWeChatBindDeviceResponse  parseJsonData  mBindDeviceList数据异常 ===");
                }
            }else{
                // In non-strict mode the field becomes the local list itself, with no validation.
                mBindDeviceList = bindDeviceList;
            }            
        }
    }
    
}
