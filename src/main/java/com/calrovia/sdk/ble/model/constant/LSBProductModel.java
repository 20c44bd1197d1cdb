/*
 * Plain product model constants with no attached data. Their ordinal() follows declaration order,
 * so inserting a model mid-list shifts the ordinals of every later one.
 */
package com.calrovia.sdk.ble.model.constant;

@SuppressWarnings("unused")
public enum LSBProductModel {
    Unknown,
    i3, i5Gprs, i5Wifi, i5Doctor, i6, i8, Bonbon, BonbonC,
    Mambo, MamboCall, MamboHR, MamboGold, MamboMT, MamboWatch, MamboDD, MamboMid, MamboAir, MamboHRPlus,
    A3LCD, A3,
    Q3,
    S3,
    S1,
    A4Ble, A4Wifi,
    S7,
    S5,
    MelodyBle, MelodyWifi,A3F, LS202, LS206,
    InterConnection,
    Mambo3
}
