/*
 * Kinds of log payload, each with the integer code the native logger receives.
 */
package com.calrovia.logger;

enum LogType {

    TYPE_STRING(0),
    TYPE_DATA(1);

    final int code;
    LogType(int code) {
        this.code = code;
    }

}
