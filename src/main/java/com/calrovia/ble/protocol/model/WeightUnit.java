/*
 * Weight units without codes; ordinal() follows declaration order, from KG as 0 to JIN as 3.
 */
package com.calrovia.ble.protocol.model;

public enum WeightUnit {
    KG, LB, ST, JIN
}
