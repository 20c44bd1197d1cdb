/*
 * Receives phone call state changes through CallStateBroadcastReceiver, which setRegistered
 * attaches and detaches, and forwards them to PhoneCentre. Ringing, offhook and idle events that
 * repeat the last one of those states are dropped. Any event that arrives more than 3 seconds
 * after the previous one is always forwarded. lastCallState and lastEventTime carry this filter
 * from one event to the next.
 */
package com.calrovia.sdk.ble.monitor.phone.call;

import android.content.Context;
import android.os.Handler;

import com.calrovia.sdk.ble.monitor.phone.CallState;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.util.BleLogger;

public class CallHandler implements CallListener {

	private Context context;
	private Handler handler;
	private boolean registered = false;
	private long lastEventTime = 0;
	private CallState lastCallState;

	public CallHandler(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setRegistered(boolean registered) {
		// Acts only when the value changes, so calling it twice with true registers the receiver
		// once.
		if (this.registered != registered) {
			if (registered) {
				CallStateBroadcastReceiver.register(context, this);
			} else {
				CallStateBroadcastReceiver.unregister(context);
			}
			this.registered = registered;
		}
	}

	@Override
	public void onCallStateChanged(final CallState state, final String number) {
		boolean dispatch = shouldDispatch(state, number);
		if (dispatch)
			PhoneCentre.getInstance().pushCallState(state, number);
		// This is updated even when the event is suppressed, so repeats that keep arriving less
		// than 3 s apart all stay blocked.
		lastEventTime = System.currentTimeMillis();
	}

	private boolean shouldDispatch(CallState state, String number) {
		boolean dispatch = true;
		// A ringing after a ringing is a duplicate; likewise an offhook after an offhook or an idle
		// after an idle.
		if (CallState.CALL_STATE_RINGING == state) {
			if (CallState.CALL_STATE_RINGING == lastCallState) {
				dispatch = false;
				BleLogger.info("CallHandler", "Warning,repeat receive call state change with number:" + number + "; status:" + state);
			} else {
				dispatch = true;
			}
			lastCallState = state;
		} else if (CallState.CALL_STATE_OFFHOOK == state || CallState.CALL_STATE_IDLE == state) {
			if (state == lastCallState) {
				dispatch = false;
				BleLogger.info("CallHandler", "Warning,repeat receive call state change with number:" + number + "; status:" + state);
			} else {
				dispatch = true;
			}
			lastCallState = state;
		}
		// lastEventTime starts at 0, so the first event always passes. Example: RINGING at 0 ms,
		// then RINGING at 1000 ms is dropped, but RINGING at 5000 ms gives an interval of 4000 >
		// 3000 and is dispatched. Any other state keeps dispatch true and leaves lastCallState
		// unchanged.
		long interval = System.currentTimeMillis() - lastEventTime;
		if (interval > 3000) {
			dispatch = true;// 事件间隔时间超过3秒，都不进行屏蔽
		}
		return dispatch;
	}
}
