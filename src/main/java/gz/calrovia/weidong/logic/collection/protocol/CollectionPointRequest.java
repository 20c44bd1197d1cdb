package gz.calrovia.weidong.logic.collection.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class CollectionPointRequest extends BaseAppRequest{
    /**
     * POST, same as the history request.
     */
    public CollectionPointRequest(){
        setmMethod(HTTP_POST);
    }
}
