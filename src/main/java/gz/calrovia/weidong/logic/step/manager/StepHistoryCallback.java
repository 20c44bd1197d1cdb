/*
 * Declares the callback that receives the results of a step history query as a list of
 * StepHistoryRecord.
 */
package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.List;

public interface StepHistoryCallback {
    /**
     * 查询历史记录结果
     * @param list 结果集合
     */
    public void onHistoryRecords(List<StepHistoryRecord> list);
}
