package com.calrovia.sdk.ble.monitor.phone.call;

import com.calrovia.sdk.ble.monitor.phone.CallState;

/**
 * Receives call state changes together with the associated phone number.
 */
public interface CallListener {
	/**
	 * 
	 * @param state
	 * @param number
	 *            callstate and phone number
	 */
	void onCallStateChanged(CallState state, String number);
}
