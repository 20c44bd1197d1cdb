/*
 * Called with the captured data when a main-thread stall is detected.
 */
package com.calrovia.commonlogic.anr;

public interface AnrListener {

    void onAnr(AnrData anrData);
}
