package com.calrovia.sdk.ble.product2;

/**
 * 产品类型
 */
public enum ProductType {

    /**
     * 未知类型
     */
    Unknown,

    /**
     * 手环 A2
     */
    A2,

    /**
     * 手环A3
     */
    A3,

    /**
     * 微信手环
     */
    WechatWristBand,

    /**
     * 微信体脂秤
     */
    WechatScale,

    /**
     * 手环A5
     */
    A5WristBand,

    /**
     * 体脂秤A6
     */
    A6Scale,

    /**
     * 普通体重秤
     */
    StandardWeightScale,

    /**
     * 普通血压计
     */
    StandardBloodPressure
}
