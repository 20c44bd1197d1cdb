/*
 * Callbacks for one file upload: the file name and its remote URL on success, or an error message
 * and code.
 */
package gz.calrovia.weidong.logic.file.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface FileUploadListener extends AppLogicListener {

    void onUploadSuccess(String fileName, String fileUrl);

    void onUploadFailed(String errMsg, int errorCode);

}
