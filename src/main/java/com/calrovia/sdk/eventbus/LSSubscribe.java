package com.calrovia.sdk.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an event handler method: one parameter, the event type; see EventBus. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LSSubscribe {
    // Read through reflection by AnnotationIndex, which is why the retention above is RUNTIME.
    LSThreadMode threadMode() default LSThreadMode.POSTING;

    // Stickiness and priority pass unchanged to the served bus.
    boolean sticky() default false;

    int priority() default 0;
}
