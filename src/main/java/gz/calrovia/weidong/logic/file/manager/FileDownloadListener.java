/*
 * Callbacks for one file download: start, progress as total and current sizes, then success with a
 * path or an error, each followed by finish.
 */
package gz.calrovia.weidong.logic.file.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface FileDownloadListener extends AppLogicListener {

    void onStart();

    void onProgress(long total, long current);

    void onFinish();

    void onError(String errMsg, int errCode);

    void onSuccess(String filePath);

}
