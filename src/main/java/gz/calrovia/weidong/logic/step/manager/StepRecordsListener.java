/*
 * Declares the listener that is handed a batch of received StepRecord entries as one list.
 */
package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.List;

/**
 * <p>Step数据监听</p>
 */
public interface StepRecordsListener {

    public void onStepRecordsReceived(List<StepRecord> list);
}
