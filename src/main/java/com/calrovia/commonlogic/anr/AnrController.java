/*
 * Switches ANR monitoring on or off for callers.
 */
package com.calrovia.commonlogic.anr;

public interface AnrController
{
    void setEnabled(boolean enabled);
}
