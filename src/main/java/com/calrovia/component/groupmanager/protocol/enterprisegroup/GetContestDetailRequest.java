/*
 * Builds a POST request whose only parameter is the contest id, sent under the server key
 * "matchId".
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetContestDetailRequest extends BaseGroupRequest {

    public GetContestDetailRequest(long contestId) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_CONTESTID, contestId);
    }
    
    private static final String PARAM_CONTESTID = "matchId";
}
