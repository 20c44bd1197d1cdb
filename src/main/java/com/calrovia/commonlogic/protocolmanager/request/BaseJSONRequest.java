/*
 * Marks a request as JSON by fixing its content type, and names it after the concrete class.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

public class BaseJSONRequest extends ProtocolRequest {
    @Override
    protected String requestName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE_JSON;
    }



}
