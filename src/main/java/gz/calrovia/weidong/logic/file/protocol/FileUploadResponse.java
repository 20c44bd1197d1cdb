/*
 * Reads the server's reply to a file upload, keeping the stored file name and its URL from the
 * JSON data object that the base response class hands to parseJsonData.
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

/**
 * 文件上传
 */
public class FileUploadResponse extends BaseBusinessLogicResponse {
    public String fileName;
    public String url;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Each field is read by key through JsonFieldReader, so what a missing key yields depends
        // on that helper rather than on this class.
        this.fileName = JsonFieldReader.getString(jsonObject, "fileName");
        this.url = JsonFieldReader.getString(jsonObject, "url");
    }
}
