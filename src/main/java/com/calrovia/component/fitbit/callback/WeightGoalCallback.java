/*
 * Delegate told whether a weight goal upload succeeded, or why it failed.
 */
package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface WeightGoalCallback extends Delegate
{
	void onSuccess();

	void onFail(int errorCode, String errorMsg);
}
