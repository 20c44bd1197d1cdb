package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

/**
 * <p>
 * 下载芯片数据接口
 * </p>
 */

public interface PedometerSyncCallback extends AppLogicListener{

    /**
     * 返回同步状态
     * @param type 同步状态
     */
    void onStatusChanged(int type);

    /**
     * 返回同步数据
     * @param type 同步数据类型
     * @param value 数据
     * @param secondValue 辅助数据
     * @param thirdValue 辅助数据
     */
    void onDataReceived(int type,int value,double secondValue,double thirdValue);

    /**
     * 返回同步过程中出现的错误
     * @param errorCode 错误码
     * @param errorMessage 对应的错误信息
     */
    void onErrorOccurred(int errorCode,String errorMessage);

    /**
     * 接口请求返回的失败信息
     * @param errorCode 错误码
     * @param errorMessage 对应的错误信息
     */
    void onRequestFailed(int errorCode,String errorMessage);
}
