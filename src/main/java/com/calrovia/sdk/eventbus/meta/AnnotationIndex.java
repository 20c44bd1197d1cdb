package com.calrovia.sdk.eventbus.meta;

import com.calrovia.sdk.eventbus.LSSubscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Index built from the {@link LSSubscribe} annotations of a class, so that classes no generated
 * index lists are found by the served EventBus as well: the public one-argument methods the
 * class itself declares, each with the thread mode, priority and stickiness of its annotation.
 */
public class AnnotationIndex implements SubscriberInfoIndex {

    /**
     * One entry per subscriber class; a concurrent map because lookups may come from several
     * threads.
     */
    private final Map<Class<?>, SubscriberInfo> cache = new ConcurrentHashMap<>();

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = cache.get(subscriberClass);
        // Two threads may both miss and scan the same class; the later put only replaces an entry
        // with the same methods.
        if (info == null) {
            List<SubscriberMethodInfo> infos = new ArrayList<>();
            // Declared methods only, so inherited handlers are not listed; the true flag below
            // lets the served bus look at the superclass too.
            for (Method method : subscriberClass.getDeclaredMethods()) {
                LSSubscribe subscribe = method.getAnnotation(LSSubscribe.class);
                // Annotated methods that are not public or take other than one parameter are
                // skipped silently.
                if (subscribe != null && Modifier.isPublic(method.getModifiers())
                        && method.getParameterTypes().length == 1) {
                    infos.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            // A class without matching methods still gets an empty entry, so it is cached and
            // never scanned again.
            info = new SimpleSubscriberInfo(subscriberClass, true, infos.toArray(new SubscriberMethodInfo[0]));
            cache.put(subscriberClass, info);
        }
        return info;
    }
}
