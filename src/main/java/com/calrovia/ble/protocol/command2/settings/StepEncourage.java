/*
 * Setting for the step-goal prompt: whether it is on and the step count, both fixed at
 * construction.
 */
package com.calrovia.ble.protocol.command2.settings;

/**
 * 运动目标完成提示
 */
public class StepEncourage {
	public final boolean enabled;

	public final int step;

	public StepEncourage(boolean enabled, int step) {
		this.enabled = enabled;
		this.step = step;
	}

	@Override
	public String toString() {
		return "A5StepEncourage{" +
				"enable=" + enabled +
				", step=" + step +
				'}';
	}
}
