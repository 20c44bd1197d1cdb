/*
 * Describes a download of one URL to a local target path, with a resume flag that starts as true.
 * Both values are fixed at construction except the flag.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

public class BaseDownloadRequest extends ProtocolRequest {

    private String targetPath;
    private String url;
    private boolean isResume = true;

    public BaseDownloadRequest(final String targetPath, final String url) {

        this.targetPath = targetPath;
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }


    public boolean isResume() {
        return isResume;
    }


    /**
     * Returns this so the flag can be set in the same expression that builds the request.
     */
    public BaseDownloadRequest setResume(boolean resume) {
        isResume = resume;
        return this;
    }

    @Override
    public String requestName() {
        return this.getClass().getSimpleName();
    }

    public String getTargetPath() {
        return this.targetPath;
    }

    @Override
    public String getResponseName() {
        // The response name is empty, not derived from the class name as the request name is.
        return "";
    }


}
