/*
 * Holds one shared event bus for the BLE layer. Callers hand in subscriber indexes with
 * addSubscriber, and the first post, register or unregister builds the process-wide default bus
 * from them, running on the shared executor pool. Indexes added after that first call are never
 * read, because the loop that reads them runs only once.
 */
package com.calrovia.sdk.ble.dispatch;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.eventbus.EventBus;
import com.calrovia.sdk.eventbus.EventBusBuilder;
import com.calrovia.sdk.eventbus.meta.SubscriberInfoIndex;

import java.util.ArrayList;
import java.util.List;

public class BleEventBus {

    private static class InstanceHolder {
        static final BleEventBus INSTANCE = new BleEventBus();
    }

    public static BleEventBus getInstance() {
        return BleEventBus.InstanceHolder.INSTANCE;
    }

    private BleEventBus() {

    }

    private volatile boolean initialized;

    private List<SubscriberInfoIndex> subscribers = new ArrayList<>();

    public void addSubscriber(SubscriberInfoIndex subscriber) {
        subscribers.add(subscriber);
    }


    public <T extends Event> void post(T event) {
        getBus().post(event);
    }

    public void register(Object subscriber) {
        getBus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        getBus().unregister(subscriber);
    }

    // On first use, installs the default bus with every index added so far.
    private EventBus getBus() {
        if(!initialized) {
            // Double-checked locking: the volatile flag lets later callers skip the lock, and the
            // second check stops two threads that raced past the first check from both building a
            // bus.
            synchronized (this) {
                if(!initialized) {
                    initialized = true;
                    EventBusBuilder eventBusBuilder = EventBus.builder().executorService(AppExecutors.executor);
                    for (SubscriberInfoIndex subscriber : subscribers) {
                        eventBusBuilder.addIndex(subscriber);
                    }
                    eventBusBuilder.installDefaultEventBus();
                }
            }
        }
        return EventBus.getDefault();
    }
}
