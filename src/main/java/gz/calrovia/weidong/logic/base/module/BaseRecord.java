/*
 * Base for records that report their measurement time as a string.
 */
package gz.calrovia.weidong.logic.base.module;

/**
 * 记录类
 */
public abstract class BaseRecord {

    public abstract String getMeasurementTime();

}
