/*
 * Checks the two ways EventBus finds subscriber methods: by the LSSubscribe annotation, and
 * through a SubscriberInfoIndex added to the builder. Each test builds its own bus with
 * EventBus.builder(), so the two share no registrations.
 */
package com.calrovia.sdk.eventbus;

import static org.junit.Assert.assertEquals;

import com.calrovia.sdk.eventbus.meta.SimpleSubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfo;
import com.calrovia.sdk.eventbus.meta.SubscriberInfoIndex;
import com.calrovia.sdk.eventbus.meta.SubscriberMethodInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class EventBusTest {

    /** A subscriber known only by its annotations, as the SDK's connectors are. */
    public static class Annotated {
        final List<String> seen = new ArrayList<>();

        /**
         * Priority 1 is above the default of the unannotated second method, so "first a" is
         * recorded before "second a".
         */
        @LSSubscribe(priority = 1)
        public void first(String event) {
            seen.add("first " + event);
        }

        @LSSubscribe
        public void second(String event) {
            seen.add("second " + event);
        }
    }

    /** A subscriber listed in an index, whose method carries no annotation. */
    public static class Indexed {
        final List<Integer> seen = new ArrayList<>();

        public void onNumber(Integer event) {
            seen.add(event);
        }
    }

    @Test
    public void annotatedSubscribersGetEventsByPriority() {
        EventBus bus = EventBus.builder().build();
        Annotated subscriber = new Annotated();
        bus.register(subscriber);
        bus.post("a");
        // After unregistering, "b" reaches neither method, which is why only the "a" entries
        // appear.
        bus.unregister(subscriber);
        bus.post("b");
        assertEquals("[first a, second a]", subscriber.seen.toString());
    }

    @Test
    public void indexedSubscribersAreFoundThroughTheirIndex() {
        EventBus bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
            @Override
            public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                // The index describes Indexed alone and returns null for every other class;
                // onNumber is declared with Integer events and the POSTING thread mode, so
                // delivery happens during post and the assertion right after sees it.
                return subscriberClass == Indexed.class ? new SimpleSubscriberInfo(Indexed.class, true,
                        new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNumber", Integer.class, LSThreadMode.POSTING)}) : null;
            }
        }).build();
        Indexed subscriber = new Indexed();
        bus.register(subscriber);
        bus.post(7);
        // Indexed declares no String subscriber, so this post adds nothing and seen stays "[7]".
        bus.post("not a number");
        assertEquals("[7]", subscriber.seen.toString());
    }
}
