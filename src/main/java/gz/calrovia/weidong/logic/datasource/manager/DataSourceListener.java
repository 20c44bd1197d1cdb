package gz.calrovia.weidong.logic.datasource.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface DataSourceListener extends AppLogicListener{

	/**
	 * 获取当前正在使用的数据源成功
	 * @param deviceId
	 */
	public void onGetActiviteDeviceSuccess(String deviceId);
	/**
	 * 获取当前正在使用的数据源失败
	 * @param erroMsg
	 * @param errorCode
	 */
	public void onGetActivityDeviceFail(String erroMsg,int errorCode);
	/**
	 * 切换数据源失败
	 * @param errorMsg
	 * @param errorCode
	 */
	public void onSwitchDeviceFail(String errorMsg,int errorCode);
}
