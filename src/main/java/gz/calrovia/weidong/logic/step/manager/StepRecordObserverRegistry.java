/*
 * Declares how StepRecordObserver instances are added to and removed from whatever notifies them.
 */
package gz.calrovia.weidong.logic.step.manager;

public interface StepRecordObserverRegistry {
    public void addStepRecordObserver(StepRecordObserver stepRecordObserver);

    public void removeStepRecordObserver(StepRecordObserver stepRecordObserver);
}
