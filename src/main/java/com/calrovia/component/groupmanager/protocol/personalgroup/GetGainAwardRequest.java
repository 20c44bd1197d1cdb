/*
 * Builds a POST request that claims a match prize for a group, sending groupId and matchId, and
 * lets getUrl switch endpoints by configuration.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 领取赛事奖品接口
 * 
 *
 */
public class GetGainAwardRequest extends BaseGroupRequest {

    /**
     * matchId and groupId are boxed Long values, so a null argument throws NullPointerException
     * when unboxed, at the latest on assignment to the long fields.
     */
    public GetGainAwardRequest(Long matchId, Long groupId) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_GROUPID, groupId);
        addLongValue(PARAM_MATCHID, matchId);
        this.groupId=groupId;
        this.matchId=matchId;
    }

    public long groupId;
    public long matchId;
    
    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_MATCHID = "matchId";

    @Override
    public String getUrl() {
        // When AppConfig.loaded is true, a fixed contest-service address is returned; otherwise
        // the base class supplies the URL.
        if (AppConfig.loaded) {
            return "http://203.0.113.10:3000/contest_service/award/gainAward";
        }
        return super.getUrl();
    }

}
