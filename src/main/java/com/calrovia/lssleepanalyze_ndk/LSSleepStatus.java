package com.calrovia.lssleepanalyze_ndk;

public enum LSSleepStatus {
}
