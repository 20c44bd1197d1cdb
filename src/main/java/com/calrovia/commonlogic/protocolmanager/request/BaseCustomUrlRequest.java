/*
 * Turns a request's custom parameters into a URL-encoded body string. The content type is cleared,
 * and the request is named after its concrete class.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import android.text.TextUtils;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

public abstract class BaseCustomUrlRequest extends ProtocolRequest {

     public BaseCustomUrlRequest(){
        mContentType = "";
    }



    protected String toBodyUrlEncodedString() {
        String post_param = getCustomParamString();
        if (!TextUtils.isEmpty(post_param))
        {
            //去除开头的 &
            int index = post_param.indexOf("&");
            if (index == 0)
            {
                // Only a leading ampersand is removed. "&a=1&b=2" becomes "a=1&b=2", and later
                // ampersands stay. A null or empty parameter string is returned unchanged.
                post_param = post_param.substring(++index, post_param.length());
            }

        }
        return post_param;
    }

    @Override
    public String dictToBody(){
        return toBodyUrlEncodedString();
    }

    @Override
    protected String requestName() {
        return this.getClass().getSimpleName();
    }
}
