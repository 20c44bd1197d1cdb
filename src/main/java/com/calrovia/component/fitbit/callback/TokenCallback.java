/*
 * Receives the access token and user id on success, or an error code and message.
 */
package com.calrovia.component.fitbit.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

/** 获取AccessToken回调.
 *
 */
public interface TokenCallback extends Delegate
{
	void onSuccess(String accessToken, String userId);

	void onFail(int errorCode, String errorMsg);
}
