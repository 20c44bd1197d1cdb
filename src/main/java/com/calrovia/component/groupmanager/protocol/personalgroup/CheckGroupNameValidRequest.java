/*
 * Builds a POST request that sends one proposed group name, under the key groupName, so the server
 * can check whether that name is already in use.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 检验群名称的唯一性
 * 
 *
 */
public class CheckGroupNameValidRequest extends BaseGroupRequest {

    public CheckGroupNameValidRequest(String groupName) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PARAM_GROUPNAME, groupName);
    }

    private static final String PARAM_GROUPNAME = "groupName";
}
