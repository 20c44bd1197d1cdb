/*
 * Turns stall data into a Throwable so that it can go through normal throwable handling with the
 * main thread's frames.
 */
package com.calrovia.commonlogic.anr;

import com.calrovia.foundation.ApplicationHolder;

import java.io.PrintStream;

public class AnrThrowable extends Throwable
{

    private AnrData mAnrData;

    public AnrThrowable(AnrData anrData)
    {
        mAnrData = anrData;
        // The frames are the sampled main-thread stack, not the stack of the thread building this
        // object.
        setStackTrace(anrData.getStackElements());
    }

    public AnrData getAnrData()
    {
        return mAnrData;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Produces, for example, "ANR:3500" followed directly by the label, with no separator.
        builder.append("ANR:").append(mAnrData.getTime()).append(mAnrData.getLabel());
        return builder.toString();
    }

    @Override
    public void printStackTrace(PrintStream s)
    {
        s.append("anrTime:").append(String.valueOf(mAnrData.getTime())).append("\n");
        s.append("========VersionCode:").append(String.valueOf(ApplicationHolder.getAppVersionCode()));
        super.printStackTrace(s);
    }
}
