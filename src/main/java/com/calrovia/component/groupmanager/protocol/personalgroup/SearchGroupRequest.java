/*
 * Builds a POST request for a group search that sends the caller's keyword string under the form
 * key "keyword".
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 搜索群组请求
 *
 */
public class SearchGroupRequest extends BaseGroupRequest {

    private static final String PARAM_KEYWORD = "keyword";

    public SearchGroupRequest(String keyword) {
        setmMethod(HTTP_POST);
        this.addStringValue(PARAM_KEYWORD, keyword);


    }
}
