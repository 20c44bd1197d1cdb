/*
 * Receives each counted stall as an AnrThrowable.
 */
package com.calrovia.commonlogic.anr;

public interface AnrThrowableListener
{
    void onAnrThrowable(AnrThrowable throwable);

}
