package com.calrovia.sdk.eventbus;

import com.calrovia.sdk.eventbus.meta.AnnotationIndex;
import com.calrovia.sdk.eventbus.meta.SubscriberInfoIndex;

import java.util.concurrent.ExecutorService;

/**
 * Sets up an {@link EventBus} on the served EventBus's builder. Subscribers are found through the
 * indexes added here, then through their {@link LSSubscribe} annotations.
 */
public class EventBusBuilder {

    /**
     * Each builder owns a fresh builder of the served bus; every setter below only forwards to it.
     */
    private final org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
    /**
     * Set once the annotation index is in, so building twice from one builder does not add it a
     * second time.
     */
    private boolean annotationIndexAdded;

    /**
     * Package-private: builders are created only from within this package.
     */
    EventBusBuilder() {
    }

    public EventBusBuilder executorService(ExecutorService executorService) {
        builder.executorService(executorService);
        return this;
    }

    public EventBusBuilder addIndex(SubscriberInfoIndex index) {
        builder.addIndex(index);
        return this;
    }

    public EventBusBuilder logNoSubscriberMessages(boolean log) {
        builder.logNoSubscriberMessages(log);
        return this;
    }

    public EventBusBuilder sendNoSubscriberEvent(boolean send) {
        builder.sendNoSubscriberEvent(send);
        return this;
    }

    /**
     * Every build goes through here, so the annotation index always comes after the indexes added
     * by the caller.
     */
    private org.greenrobot.eventbus.EventBusBuilder finish() {
        if (!annotationIndexAdded) {
            // Added last: the served bus asks the indexes in order and takes the first answer.
            annotationIndexAdded = true;
            builder.addIndex(new AnnotationIndex());
        }
        return builder;
    }

    public EventBus build() {
        return new EventBus(finish().build());
    }

    /** Makes the bus built here the one {@link EventBus#getDefault()} returns. */
    public EventBus installDefaultEventBus() {
        // The check and the assignment share one lock, so two concurrent installs cannot both
        // succeed.
        synchronized (EventBus.class) {
            if (EventBus.defaultBus != null) {
                throw new EventBusException("Default instance already exists."
                        + " It may be only set once before it's used the first time to ensure consistent behavior.");
            }
            EventBus.defaultBus = build();
            return EventBus.defaultBus;
        }
    }
}
