/*
 * POST request for one page of challenge history: the caller's page index as pageNum and a fixed
 * page size of 21 as pageCount.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetHistoryChallengeRequest extends BaseAppRequest {
    private static final int PAGE_SIZE = 21;
    private static final String PARAM_PAGENUM = "pageNum";
    private static final String PARAM_PAGECOUNT = "pageCount";

    public GetHistoryChallengeRequest(int pageIndex) {
        setmMethod(HTTP_POST);

        addValue(PARAM_PAGENUM, pageIndex);
        addValue(PARAM_PAGECOUNT, PAGE_SIZE);
    }
}
