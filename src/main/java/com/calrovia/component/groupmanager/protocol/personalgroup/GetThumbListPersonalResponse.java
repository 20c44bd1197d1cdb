package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetThumbListResponse;

/**
 * The members who liked a ranking entry of a personal group; the reply is the same as for an
 * enterprise group's ranking.
 */
public class GetThumbListPersonalResponse extends GetThumbListResponse {
}
