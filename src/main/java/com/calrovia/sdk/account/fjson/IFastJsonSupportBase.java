package com.calrovia.sdk.account.fjson;

import java.io.Serializable;

/**
 * Marks a bean that fastjson reads and writes through its getters and setters.
 */
public interface IFastJsonSupportBase extends Serializable {
}
