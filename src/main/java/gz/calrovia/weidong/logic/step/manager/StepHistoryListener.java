/*
 * Declares the listener that is handed the list of StepHistoryRecord entries once history records
 * are loaded.
 */
package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;

import java.util.List;

public interface StepHistoryListener {
    /**
     * 查询历史记录结果
     * @param list 结果集合
     */
    public void onHistoryRecordsLoaded(List<StepHistoryRecord> list);
}
