/*
 * Shared app-level request base that adds nothing to BaseBusinessLogicRequest.
 */
package gz.calrovia.weidong.logic.base.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BaseAppRequest extends BaseBusinessLogicRequest {
}
