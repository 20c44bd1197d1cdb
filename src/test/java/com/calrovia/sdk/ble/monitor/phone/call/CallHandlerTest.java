/*
 * Checks that telephony state broadcasts sent on the test application reach subscribers of the BLE
 * event bus as PhoneAddressEvent values, with an identical repeated ringing dropped. The test
 * first clears the static fields that hold the phone centre and its call and SMS receivers. Once
 * enabled, the centre then registers new receivers on this test's application. tearDown disables
 * the centre and unregisters the subscriber, so later tests on the shared bus get no extra
 * listener.
 */
package com.calrovia.sdk.ble.monitor.phone.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calrovia.sdk.ble.c.a.monitor.PhoneAddressEvent;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.monitor.phone.CallState;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.util.AppContext;
import com.calrovia.sdk.eventbus.LSSubscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's call state broadcasts reach the band's event bus through the phone centre; a
 * ringing repeated at once is passed on only once.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHandlerTest {

    /**
     * Bus subscriber that records each delivered event in order, for the assertions to read.
     */
    public static class CallEvents {
        final List<PhoneAddressEvent> events = new ArrayList<>();

        @LSSubscribe
        public void onCallState(PhoneAddressEvent event) {
            events.add(event);
        }
    }

    private final CallEvents received = new CallEvents();

    @After
    public void tearDown() {
        PhoneCentre.getInstance().setEnabled(false);
        BleEventBus.getInstance().unregister(received);
    }

    /**
     * Sends the broadcast with the state and a fixed caller number, then idles the main looper so
     * the queued receivers run before the next call.
     */
    private static void callState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the named static field of owner to null by reflection, dropping whatever object an
     * earlier test left there.
     */
    private static void forget(Class<?> owner, String field) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void repeatedRingingIsPassedOnOnce() throws Exception {
        // A fresh centre and receivers: those an earlier test's application enabled listen on that application;
        // a centre this application enabled (the SDK starts it once a JVM) is stopped first, or its receiver hears too.
        if (AppContext.getContext() == RuntimeEnvironment.getApplication()) {
            PhoneCentre.getInstance().setEnabled(false);
        }
        forget(PhoneCentre.class, "instance");
        forget(CallStateBroadcastReceiver.class, "receiver");
        forget(com.calrovia.sdk.ble.monitor.phone.sms.SmsBroadcastReceiver.class, "receiver");
        forget(com.calrovia.sdk.ble.monitor.phone.sms.SmsReceiverRegistry.class, "observer");
        AppContext.init(RuntimeEnvironment.getApplication());
        BleEventBus.getInstance().register(received);
        PhoneCentre.getInstance().setEnabled(true);

        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        // Three broadcasts make two events: the second ringing equals the first and is dropped,
        // while the off-hook state differs and passes on.
        assertEquals(2, received.events.size());
        assertEquals(CallState.CALL_STATE_RINGING, received.events.get(0).state);
        assertEquals("5550100", received.events.get(0).address);
        assertEquals(CallState.CALL_STATE_OFFHOOK, received.events.get(1).state);
    }
}
