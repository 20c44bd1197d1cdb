/*
 * Detects slow main-thread messages by acting as the main Looper's message-logging printer. On
 * each dispatch-start line it schedules a stack sample on the watchdog's background handler,
 * shortly before the threshold. On the matching dispatch-end line it cancels the pending sample
 * and measures the elapsed time. If the message ran longer than the threshold and a sample was
 * taken, the listener receives the sample with its duration.
 */
package com.calrovia.commonlogic.anr;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Printer;

import com.calrovia.util.Logger;

import java.util.Map;

public class AnrPrinter implements Printer {
    //任务起始时间
    private long startTime;
    //任务结束时间
    private long endTime;
    //任务执行耗时阈值
    private long thresholdMs;
    private Handler handler;
    private AnrListener listener;
    //堆栈快照缓存
    private AnrData stackSnapshot;

    public AnrPrinter(Handler handler, long thresholdMs, AnrListener listener) {
        this.handler = handler;
        this.thresholdMs = thresholdMs;
        this.listener = listener;
    }


    @Override
    public void println(String msg) {
        if (AnrWatchdog.isEnabled()) {
            // Android's Looper logs a line starting with ">>>>>" before each dispatch and "<<<<<"
            // after it; these markers bracket one message.
            if (msg.contains(">>>>")) {//在消息分发之前start标记
                startTime = System.currentTimeMillis();
                handler.removeCallbacks(sampleTask);
                // Samples 200 ms early: with a 3000 ms threshold, the main stack is captured at
                // 2800 ms while the message is still running.
                handler.postDelayed(sampleTask, thresholdMs - 200);//提前采样
            }
            if (msg.contains("<<<<")) {//在消息分发结束时end标记
                handler.removeCallbacks(sampleTask);
                endTime = System.currentTimeMillis();
                long spendTime = endTime - startTime;
                // A message that runs past the threshold but ends before the sample runs yields no
                // snapshot, so it is only logged.
                if (spendTime > thresholdMs) {
                    if (stackSnapshot != null) {
                        stackSnapshot.setTime(spendTime);
                        listener.onAnr(stackSnapshot);
                    } else {
                        Logger.log("sinyi", "ANRPrinter println getStackTraces = null, timeout:" + spendTime);
                    }
                }
                // Cleared after every end marker so that a snapshot never carries over to the next
                // message.
                stackSnapshot = null;
            }
        }

    }

    //子线程异步采样堆栈
    public Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            stackSnapshot = captureStackTrace();
        }
    };


    private static AnrData captureStackTrace() {
        AnrData anrData = new AnrData();
        StringBuilder builder = new StringBuilder();

        // Only the thread named "main" is read; the loop stops at the first match.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

        for (Thread thread : map.keySet()) {
            if ("main".equals(thread.getName())) {
                StackTraceElement[] stackTraceElement = map.get(thread);
                anrData.setStackElements(stackTraceElement);
                boolean findHighLight = false;
                for (int i = 0; i < stackTraceElement.length; i++) {
                    String line = stackTraceElement[i].toString();
                    if (i == 0) {
                        anrData.setThreadName(line);
                    }
                    // Remembers the first frame that contains "calrovia", used as the label.
                    if (!findHighLight && line.contains("calrovia")) {
                        findHighLight = true;
                        anrData.setCalroviaLine(line);
                    }
                    builder.append(line).append("\n");
                }
                break;
            }
        }
        // If no "main" thread is found or its stack is empty, this returns null and the end marker
        // logs instead of reporting.
        if (TextUtils.isEmpty(builder.toString())) {
            anrData = null;
        } else {
            anrData.setStack(builder);
        }
        return anrData;
    }

}
