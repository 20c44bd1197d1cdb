/*
 * Integer result codes for SDK operations: SUCCESS is 2000, and each kind of failure has its own
 * code from 2001 upward, running without gaps to 2021. Codes are compared as plain ints, so a new
 * code must not reuse an existing value.
 */
package com.calrovia.sdk.ble.model.constant;

public class LSBStatusCode {
    //操作结果
    public static final int FAIL = 2001; //操作失败

    /**
     * Declared after FAIL but numerically the lowest, so every failure code listed here is greater
     * than SUCCESS.
     */
    public static final int SUCCESS = 2000; //成功

    //连接断开，针对某一次操作而言
    public static final int DISCONNECT = 2002;
    //设备不支持
    public static final int UNSUPPORT = 2003;
    //设备不存在
    public static final int DEVICE_NOT_EXIST = 2004;
    //未知错误
    public static final int UNKNOWN = 2005;
    //设备忙
    public static final int DEVICE_BUSY = 2006;
    //连接超时
    public static final int CONNECT_TIMEOUT = 2007;
    //文件不存在
    public static final int FILE_NOT_EXIST = 2008;
    //设备电量过低
    public static final int LOW_POWER = 2009;
    //无效的文件，针对文件写入操作
    public static final int INVALID_FILE = 2010;
    //写入失败，针对文件写入操作
    public static final int WRITE_FAILED = 2011;
    //蓝牙已关闭
    public static final int BLUETOOTH_DISABLE = 2012;
    //写入操作被中断，针对文件写入操作
    public static final int INTERRUPT = 2013;
    //文件名称格式有误
    public static final int FILE_NAME_FORMAT_ERR = 2014;
    //文件后缀不支持
    public static final int FILE_SUFFIX_ERR = 2015;

    //无效的ID
    public static final int INVALID_ID = 2016;

    //无效的参数
    public static final int INVALID_PARAM = 2017;

    //配对确认通知失败
    public static final int PAIR_FAILED_CONFIRM = 2018;
    //配对期间关闭蓝牙
    public static final int PAIR_FAILED_BLUETOOTH_CLOSE = 2019;
    //读取设备ID超时
    public static final int PAIR_FAILED_READ_DEVICE_ID_TIMEOUT = 2020;
    //写入特征值失败
    public static final int WRITE_CHARACTERISTIC_FAILURE = 2021;
}
