/*
 * Declares the callback that receives a current step count.
 */
package gz.calrovia.weidong.logic.step.manager;

/**
 * 获取当前步数观察者
 *
 */
public interface StepCountListener {
	void onStepCount(int stepCount);
}
