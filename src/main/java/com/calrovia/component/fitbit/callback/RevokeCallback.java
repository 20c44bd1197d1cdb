/*
 * Delegate told whether a token revocation succeeded, or why it failed.
 */
package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface RevokeCallback extends Delegate
{
	void onSuccess();

	void onFail(int errorCode, String errorMsg);
}
