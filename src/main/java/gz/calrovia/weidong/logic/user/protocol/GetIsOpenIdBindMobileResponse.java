/*
 * Reads the integer bindState, whose values are named by NO_OPENID (1), HAS_OPENID (2) and
 * HAS_BINDING (3). A missing key makes optInt return 0, and checkParsingValidly rejects any value
 * of 0 or below. A state of 3, for example, passes.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetIsOpenIdBindMobileResponse extends BaseBusinessLogicResponse {
    public static final int NO_OPENID = 1;
    public static final int HAS_OPENID = 2;
    public static final int HAS_BINDING = 3; // 当前OpenId用户已经完成绑定过程

    public int bindState;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        bindState = json.optInt("bindState");
    }

    @Override
    public boolean checkParsingValidly() {
        return this.bindState > 0;
    }

}
