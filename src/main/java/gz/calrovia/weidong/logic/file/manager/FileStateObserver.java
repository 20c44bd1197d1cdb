/*
 * Observer that FileManager notifies after each successful file upload response.
 */
package gz.calrovia.weidong.logic.file.manager;

public interface FileStateObserver {
    void onFileUploaded();
}
