package gz.calrovia.weidong.logic.collection.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class CollectionPointRequest extends BaseAppRequest{
    /**
     * Method code 1, same as the history request.
     */
    public CollectionPointRequest(){
        setmMethod(1);
    }
}
