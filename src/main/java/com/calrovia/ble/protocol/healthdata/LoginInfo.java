/*
 * Holds a single md5 string for login. It is set through setMd5 and read only through toString.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 登录信息
 */
public class LoginInfo {
    private String md5;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "LBTLoginInfo{" +
                "md5='" + md5 + '\'' +
                '}';
    }
}
