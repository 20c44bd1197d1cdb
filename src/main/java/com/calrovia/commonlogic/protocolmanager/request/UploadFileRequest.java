/*
 * Collects the files for an upload request. addFileValue records the path, form field key, file
 * name and MIME type for each file that exists on disk. The content type is fixed to an upload
 * marker string in both the constructor and getContentType.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
*
* 上传文件请求。
*
*/
public class UploadFileRequest extends ProtocolRequest {

    public UploadFileRequest(){
        mContentType = "content_type_upload_file";
    }


    /**
     * The instance initializer sets this to an empty list before the constructor body runs.
     * setFileDatas replaces the whole list, not its contents.
     */
    private List<FileData>  mFileDatas ;
    {
        mFileDatas = new ArrayList<>();
    }

    public List<FileData> getFileDatas() {
        return mFileDatas;
    }

    public UploadFileRequest setFileDatas(List<FileData> mFileDatas) {
        this.mFileDatas = mFileDatas;
        return this;
    }

    @Override
    public String getContentType() {
        return "content_type_upload_file";
    }

    @Override
    protected String requestName() {
       return this.getClass().getSimpleName();
    }


    /**
     * This is an inner, non-static class, so each FileData is created through and tied to an
     * UploadFileRequest instance.
     */
    public class FileData {

            public String filePath = null;
            public String fileName = null;
            public String mimeType = null;
            public String formKey = null;
    }


    public void addFileValue(final String fileNameWithPath ,final String formKey,final String fileName,String contentType)
    {
        final File file = new File(fileNameWithPath);
        // A path that does not exist is skipped silently; nothing is added and no error is raised.
        if(file.exists())
        {

            final FileData data = new FileData();
            data.filePath = fileNameWithPath;
            data.formKey = formKey;
            data.fileName = fileName;
            data.mimeType = contentType;
            mFileDatas.add(data);
        }

    }
}
