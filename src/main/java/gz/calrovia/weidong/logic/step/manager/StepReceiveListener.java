/*
 * Declares the listener that is handed each StepRecord as it is received.
 */
package gz.calrovia.weidong.logic.step.manager;

import gz.calrovia.weidong.logic.step.database.module.StepRecord;

public interface StepReceiveListener {

    public void onReceiveStep(StepRecord data);
}
