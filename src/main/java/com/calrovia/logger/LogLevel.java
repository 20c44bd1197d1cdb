/*
 * Log severities, each carrying the integer level passed to the native logger.
 */
package com.calrovia.logger;

enum LogLevel {

    Verbose(0), Debug(1), Info(2), Warn(3), Error(4), Fatal(5), None(6);

    final int value;
    LogLevel(int value) {
        this.value = value;
    }

}
