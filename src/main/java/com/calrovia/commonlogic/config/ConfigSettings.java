/*
 * Static settings read elsewhere: AppConfig loads from configPath, and ProtocolConfig.getUrlDomain
 * returns urlDomain instead of the protocol file's value while overrideUrlDomain is true.
 */
package com.calrovia.commonlogic.config;

public class ConfigSettings {
    /*
     * 其它程序直接调用此函数读取配置文件信息的时候，默认使用这个路径
     */
    public static String configPath = "config/Default.xml";
    public static String placeholder = "";

    // 动态修改域名参数
    public static String urlDomain = "";
    // 是否覆盖主配置文件里的urlDomain
    public static boolean overrideUrlDomain = false;

    public static boolean strictMode = false;
}
