/*
 * Switches which device acts as a user's data source and queries which one is active, sending each
 * request and routing the reply to a DataSourceListener. Success replies are dispatched by
 * response type and failures by request type, and both paths call the superclass handler first. An
 * active-device query hands the returned device id to the listener. A switch success calls no
 * listener method, while a switch failure reports the error.
 */
package gz.calrovia.weidong.logic.datasource.manager;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.datasource.protocol.GetActiveDeviceRequest;
import gz.calrovia.weidong.logic.datasource.protocol.GetActiveDeviceResponse;
import gz.calrovia.weidong.logic.datasource.protocol.SwitchDeviceRequest;
import gz.calrovia.weidong.logic.datasource.protocol.SwitchDeviceResponse;

public class DataSourceManager extends BaseAppLogicManager {
	/**
	 * 获取更多历史数据
	 */
	public static final int DIRECTION_HISTORY = 0;
	/**
	 * 获取更新的数据
	 */
	public static final int DIRECTION_NEW = 1;
	
	/**
	 * Last user and device passed to switchDevice, recorded when the request is sent.
	 */
	private String userId = "";
	private String deviceId = "";
	
	/**
	 * 切换数据源
	 */
	public void switchDevice(String userId,String deviceId, DataSourceListener delegate) {
		sendRequest(new SwitchDeviceRequest(userId,deviceId), delegate);
		// These are set right after sending and before any reply, so they hold the requested
		// values even if the switch later fails.
		this.userId = userId;
		this.deviceId = deviceId;
		Log.i("SwitchDeviceResponse", "修改userId="+userId+",,deviceId="+deviceId);
	}
	/**
	 * 获取当前正在使用的数据源
	 */
	public void getActiveDevice(String userId,DataSourceListener delegate){
		sendRequest(new GetActiveDeviceRequest(userId), delegate);
	}
	
	@Override
	protected void processSuccessResponse(ProtocolResponse response,
			Delegate delegate, String delegateType, Intent intent) {
		super.processSuccessResponse(response, delegate, delegateType, intent);
		// A null delegate is passed on as null, and each handler checks for it before calling
		// back.
		if(response instanceof SwitchDeviceResponse){
			handleSwitchDeviceSuccess((SwitchDeviceResponse)response,delegate==null?null:(DataSourceListener)delegate);
		}else if(response instanceof GetActiveDeviceResponse){
			handleGetActiveSuccess((GetActiveDeviceResponse)response,delegate!=null?(DataSourceListener)delegate:null);
		}
	}
	@Override
	protected void processFailResponse(ProtocolResponse response,
			Delegate delegate, String delegateType, Intent intent) {
		super.processFailResponse(response, delegate, delegateType, intent);
		// Failures are matched on the originating request rather than on the response class.
		if(response.getmRequest() instanceof SwitchDeviceRequest){
			handleSwithcDeviceFail(response,delegate==null?null:(DataSourceListener)delegate);
		}else if(response.getmRequest()instanceof GetActiveDeviceRequest){
			handleGetActiveFail(response,delegate!=null?(DataSourceListener)delegate:null);
		}
	}
	
	
	/******************************   handlers   *********************************************/
	/**
	 * 处理切换数据源请求成功
	 */
	private void handleSwitchDeviceSuccess(SwitchDeviceResponse response ,DataSourceListener delegate){
	}
	/**
	 * 处理切换数据源请求失败
	 */
	private void handleSwithcDeviceFail(ProtocolResponse response ,DataSourceListener delegate){
		if(delegate!=null)
			delegate.onSwitchDeviceFail(response.getErrorMsg(), response.getErrorCode());
	}
	/**
	 * 处理正在运行的数据源查询成功
	 */
	private void handleGetActiveSuccess(GetActiveDeviceResponse response,DataSourceListener delegate){
		if(delegate!=null)
			delegate.onGetActiviteDeviceSuccess(response.deviceId);
	}
	/**
	 * 处理正在运行的数据源查询失败
	 */
	private void handleGetActiveFail(ProtocolResponse response,DataSourceListener delegate){
		if(delegate!=null)
			delegate.onGetActivityDeviceFail(response.getErrorMsg(), response.getErrorCode());
	}

}
