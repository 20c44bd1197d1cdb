package com.calrovia.component.device.constant.setting;

/**
 * Unit of Weight
 */
public enum LSWeightUnit {

    KG,//kg
    LB,// lb
    ST,// st & lb
    JIN// jin
}
