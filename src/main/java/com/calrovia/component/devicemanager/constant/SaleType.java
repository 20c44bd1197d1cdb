/*
 * Sales models that Device.getSaleType derives through DeviceTypeResolver.toSaleType from the
 * model and the software version. The constants carry no data, so their ordinals follow the order
 * in which they are declared here.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 设备销售型号，由ModelNumber与软件版本转换而来（见DeviceTypeResolver.toSaleType）
 */
public enum SaleType {
    Unknown,
    i3, i5Doctor, i5Gprs, i5Wifi, i6, i8,
    Bonbon, BonbonC,
    Mambo, MamboCall, MamboHR, MamboHRPlus, MamboWatch, MamboMT, MamboGold, MamboDD, MamboMid, MamboAir, Mambo3,
    A3, A3LCD, A3F, A4Ble, A4Wifi, Q3, S1, S3, S5, S7,
    MelodyWifi, MelodyBle, LS202, LS206,
    InterConnection
}
