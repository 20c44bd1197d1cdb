/*
 * Empty request type; it adds no parameters and sets no method of its own.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMyChallengeRequest extends BaseAppRequest {

}
