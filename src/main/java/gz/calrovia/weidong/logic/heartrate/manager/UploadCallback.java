/*
 * Listener for uploads, with separate failure paths for general, server and network errors, plus
 * success, progress and completion notices.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

/**
 * 上传回调接口
 *
 */
public interface UploadCallback extends AppLogicListener {


    /**
     * 网络和服务器错误
     */
    void onUploadFailure(int code, String msg);

    /**
     * 服务器错误，协议请求失败
     */
    void onUploadServerError(int code, String msg);

    /**
     * 网络错误
     */
    void onUploadNetworkError(int code, String msg);


    /**
     * 上传成功
     */
    void onUploadSuccess();

    /**
     * Takes no arguments, so it signals only that progress happened, not how much.
     */
    void onUploadProgress();

    /**
     * 上传完成
     */
    void onUploadComplete();
}
