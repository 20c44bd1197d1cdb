/*
 * Writes every log line both to the base Logger and to a daily file in the log directory. The
 * caller's stack trace is captured in info, debug or error, and the caller's file and line are
 * read from it. That data is padded into fixed-width columns, and the finished line is handed to
 * one background thread. That thread appends the line and, at most once a day, trims old files, so
 * all file access happens on it in posting order.
 */
package com.calrovia.sdk.ble.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.logger.Logger;
import com.calrovia.sdk.ble.util2.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BleLogger extends Logger {

    /**
     * The holder starts the log thread only on first use, and that single thread makes all writes
     * run in order.
     */
    private static class LogHandlerHolder {
        static final Handler handler;

        static {
            HandlerThread handlerThread = new HandlerThread("log-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static void info(String tag, String description) {
        // The trace is taken here so that index 1 is the method that called info, debug or error.
        StackTraceElement[] extraStackTrace = new Throwable().getStackTrace();
        debugTraced(extraStackTrace, "BluetoothSDk", tag, description);
        formatTaggedMessage(extraStackTrace, tag, description);
    }

    public static void debug(String tag, String description) {
        StackTraceElement[] extraStackTrace = new Throwable().getStackTrace();
        errorTraced(extraStackTrace, "BluetoothSDk", tag, description);
        formatTaggedMessage(extraStackTrace, tag, description);
    }

    public static void error(String tag, String description) {
        StackTraceElement[] extraStackTrace = new Throwable().getStackTrace();
        errorTraced(extraStackTrace, "BluetoothSDk", tag, description);
        formatTaggedMessage(extraStackTrace, tag, description);
    }

    public static void formatTaggedMessage(StackTraceElement[] extraStackTrace, String tag, String description) {
        StringBuilder builder = new StringBuilder();
        // Columns are padded to 15, 35, 25 and 35 characters for time, thread, tag and caller, so
        // the messages line up.
        String desc = String.format("%1$-35s", Thread.currentThread().getName());
        String d_tag = String.format("%1$-25s", tag);
        String fileName = getCallerFileName(extraStackTrace).replace(".java", "") + ":" + getCallerMethodName(extraStackTrace);
        String d_fileName = String.format("%1$-35s", fileName);

        builder.append(String.format("%1$-15s", DateUtils2.format(System.currentTimeMillis(), "HH:mm:ss")))
                .append(desc)
                .append(d_tag)
                .append(d_fileName)
                .append(description)
                .append("\n");

        appendToFile(builder.toString());
    }

    private static String getCallerFileName(StackTraceElement[] extraStackTrace) {
        // Frame 0 is the logging method that built the array. Frame 1 is its caller.
        return extraStackTrace[1].getFileName();
    }

    private static int getCallerMethodName(StackTraceElement[] extraStackTrace) {
        return extraStackTrace[1].getLineNumber();
    }

    /**
     * Waits (up to a second) until the lines queued on the log thread have been written.
     */
    public static void flush() {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        LogHandlerHolder.handler.post(done::countDown);
        try {
            done.await(1, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt after waiting
            // is cut short.
            Thread.currentThread().interrupt();
        }
    }

    private static void appendToFile(final String log) {
        LogHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                // One file per day, named after that day in yyyy-MM-dd form.
                String logDir = getLogDir(AppContext.getContext()) + File.separator;
                File logFile = new File(logDir + DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd") + ".log");
                StringBuilder builder = new StringBuilder();
                // The device header is written only when the day's file does not exist yet, so it
                // appears once, at the top.
                if(!logFile.exists()) {
                    builder.append("========Brand: ").append(Build.BRAND)
                            .append(", Model: ").append(Build.MODEL)
                            .append(", OS: ").append(Build.VERSION.RELEASE)
                            .append("\n\n\n");
                }
                builder.append(log);
                try {
                    // appendingSink adds to the end of an existing file instead of replacing it.
                    okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.appendingSink(logFile));
                    sink.writeUtf8(builder.toString());
                    sink.close();
                    // Runs after every successful write. The time check inside it skips the work
                    // for the rest of the day.
                    cleanOldLogs(logDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Read and written only on the log thread. It starts at 0, so the first write trims at once.
     */
    private static long lastCleanTime;

    // At most once a day, keeps only the five most recently modified log files.
    private static void cleanOldLogs(String logDir) {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day.
        if(System.currentTimeMillis() - lastCleanTime < 24 * 60 * 60 * 1000) {
            return;
        }
        File logFileDir = new File(logDir);
        File[] logFiles = logFileDir.listFiles();
        List<File> logList = new ArrayList<>();
        for (File logFile : logFiles) {
            if (logFile.isFile()) {
                logList.add(logFile);
            }
        }
        // Sorts newest first: an older o1 returns 1 and goes later in the list.
        Collections.sort(logList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return compareByModified(o1, o2);
            }

            public int compareByModified(File o1, File o2) {
                if (o1.lastModified() < o2.lastModified()) {
                    return 1;
                } else if (o1.lastModified() == o2.lastModified()) {
                    return 0;
                }
                return -1;
            }
        });
        // With 8 files, indexes 5 to 7 are deleted, which removes the three oldest.
        for (int i = 5; i < logList.size(); i++) {
            File file = logList.get(i);
            file.delete();
        }

        lastCleanTime = System.currentTimeMillis();
    }
}
