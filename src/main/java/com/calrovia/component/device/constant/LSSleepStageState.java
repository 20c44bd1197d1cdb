/*
 * Sleep stages: unknown, awake, light and deep, with no codes attached.
 */
package com.calrovia.component.device.constant;

/**
 * 睡眠状态
 */
public enum LSSleepStageState {

    Unknown,
    Awake,
    Light,
    Deep

}
