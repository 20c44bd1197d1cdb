/*
 * Declares the observer that is told stored step records changed, with no data passed.
 */
package gz.calrovia.weidong.logic.step.manager;

public interface StepRecordObserver {

    public void onStepRecordsChanged();
}
