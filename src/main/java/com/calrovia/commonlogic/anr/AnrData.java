/*
 * Holds one main-thread stall as a mutable value object. The capture code fills the frames and
 * labels, and the end-of-dispatch code sets the time. Its text is then used for the anr.txt report
 * and for the label of the wrapping throwable.
 */
package com.calrovia.commonlogic.anr;

import android.content.Context;

import java.util.Map;

public class AnrData
{

    /**
     * The stall length in milliseconds, measured from dispatch start to dispatch end, not a
     * wall-clock timestamp.
     */
    private long time;
    private StringBuilder stack;
    private float cpuUsage;
    private float memoryUsage;
    private String threadName;
    private String calroviaLine;
    /**
     * The raw main-thread frames; the throwable wrapper uses them as its own stack trace.
     */
    private StackTraceElement[] stackElements;

    public StackTraceElement[] getStackElements()
    {
        return stackElements;
    }

    public AnrData setStackElements(StackTraceElement[] stackElements)
    {
        this.stackElements = stackElements;
        return this;
    }

    @Override
    public String toString()
    {
        // No newline is placed before "cpu" because each stack line already ends with one.
        return "AnrData{" +
                "\ntime=" + time +
                "\n" + stack +
                "cpu=" + cpuUsage +
                ", memory=" + memoryUsage +
                "\nname='" + threadName + '\'' +
                "\ncalroviaLineData='" + calroviaLine + '\'' +
                '}';
    }

    public long getTime()
    {
        return time;
    }

    public AnrData setTime(long time)
    {
        this.time = time;
        return this;
    }

    public StringBuilder getStack()
    {
        return stack;
    }

    public AnrData setStack(StringBuilder stack)
    {
        this.stack = stack;
        return this;
    }

    public AnrData setThreadName(String threadName)
    {
        this.threadName = threadName;
        return this;
    }

    public AnrData setCalroviaLine(String calroviaLine)
    {
        this.calroviaLine = calroviaLine;
        return this;
    }


    public String getLabel()
    {
        // Falls back to the top frame when no frame contained "calrovia".
        return calroviaLine != null ? calroviaLine : threadName;
    }


    /**
     * Builds the text written to anr.txt: the label line, the captured frames, a constant
     * "version:1" line, then the stall length with no trailing newline.
     */
    public String buildReport(Context context, Map<String, String> ex)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getLabel()).append("\n");
        builder.append(getStack());
        builder.append("version:").append(1).append("\n");
        builder.append("anrTime:").append(time);
        return builder.toString();

    }

}
