/*
 * POST request that adds userId only when it is non-null and greater than zero. For null, 0 or a
 * negative id it adds no parameters here.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetBindTencentRequest extends BaseAppRequest {

    public GetBindTencentRequest(Long userId) {
        super();
        setmMethod(HTTP_POST);
        if (null != userId && userId > 0) {
            addLongValue("userId", userId);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
