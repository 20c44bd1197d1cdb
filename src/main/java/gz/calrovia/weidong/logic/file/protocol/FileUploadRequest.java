/*
 * Builds a POST request that uploads one local file as a multipart part named "file" with type
 * image/png.
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.businesslogic.base.protocol.LSUploadFileRequest;

/**
 * 上传 PNG 图片文件
 */
public class FileUploadRequest extends LSUploadFileRequest {
    private static final String PARAM_FILE_PATH = "file";

    public FileUploadRequest(String filePath) {
        setmMethod(HTTP_POST);
        // The path is attached under the same "file" name as both form field and file name; the
        // content type is always image/png.
        this.addFileValue(filePath, PARAM_FILE_PATH, PARAM_FILE_PATH, "image/png");
    }
}
