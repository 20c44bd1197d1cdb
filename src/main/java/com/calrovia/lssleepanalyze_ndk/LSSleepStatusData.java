package com.calrovia.lssleepanalyze_ndk;

public class LSSleepStatusData {
}
