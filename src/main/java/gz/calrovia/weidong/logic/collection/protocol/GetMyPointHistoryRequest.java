/*
 * POST request for one page of points history, sending the timestamp cursor as "ts".
 */
package gz.calrovia.weidong.logic.collection.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMyPointHistoryRequest extends BaseAppRequest{
    public GetMyPointHistoryRequest(long ts){
        setmMethod(HTTP_POST);
        addLongValue("ts",ts);
    }
}
