/*
 * Empty base class that gives the config beans extending it a common type.
 */
package com.calrovia.component.device.model.config;

public class BaseCfg {

}
