package com.calrovia.sdk.ble.monitor.phone.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.calrovia.sdk.ble.monitor.phone.CallState;
import com.calrovia.sdk.ble.util.BleLogger;

/**
 * Hears the system's phone state broadcasts and hands each call state, with the caller's number,
 * to the CallListener it was registered for; one receiver at a time.
 */
public class CallStateBroadcastReceiver extends BroadcastReceiver {

	private static CallStateBroadcastReceiver receiver;
	private final CallListener listener;

	private CallStateBroadcastReceiver(CallListener listener) {
		this.listener = listener;
	}

	/**
	 * A receiver registered before is replaced, so states reach only the latest listener.
	 */
	public static synchronized void register(Context context, CallListener listener) {
		unregister(context);
		receiver = new CallStateBroadcastReceiver(listener);
		context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	public static synchronized void unregister(Context context) {
		// Does nothing when no receiver is registered, so register can always call it first.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// The number extra may be absent, and then null is passed on to the listener.
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		CallState callState;
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			callState = CallState.CALL_STATE_RINGING;
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			callState = CallState.CALL_STATE_OFFHOOK;
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			callState = CallState.CALL_STATE_IDLE;
		} else {
			// Any other or missing state is logged and dropped, so the listener only ever sees the
			// three known states.
			BleLogger.info("CallStateBroadcastReceiver", "unknown call state:" + state);
			return;
		}
		listener.onCallStateChanged(callState, number);
	}
}
