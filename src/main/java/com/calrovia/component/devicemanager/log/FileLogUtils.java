/*
 * Names log files as enum constants, each keeping its text file name in a private field.
 */
package com.calrovia.component.devicemanager.log;

public class FileLogUtils {

    public enum Type {
        BIND_DEVICE("binDevice.txt"),
        START_DEVICE("startDevice.txt");

        private String name;
        Type(String name) {
            this.name = name;
        }
    }
}
