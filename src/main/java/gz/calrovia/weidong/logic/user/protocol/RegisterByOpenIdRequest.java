/*
 * POST request for registering by open id, carrying client id, account type, mobile, password,
 * auth code, open id and token. TYPE_WECHAT (1) and TYPE_QQ (2) are the account type values it
 * defines.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class RegisterByOpenIdRequest extends BaseAppRequest {
    public final static int TYPE_WECHAT = 1; // 微信
    public final static int TYPE_QQ = 2; // QQ

    public RegisterByOpenIdRequest(String clientId, int accountType, String tel, String password, String authCode, String openId, String token) {
        super();
        setmMethod(HTTP_POST);
        // Every value, accountType included, is added only when all six string arguments are
        // non-null. A single null sends the request with none of them.
        if (null != clientId && null != tel && null != password && null != authCode && null != openId && null != token) {
            addStringValue("clientId", clientId);
            addIntValue("accountType", accountType);
            addStringValue("mobile", tel);
            addStringValue("password", password);
            addStringValue("authCode", authCode);
            addStringValue("openId", openId);
            addStringValue("token", token);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
