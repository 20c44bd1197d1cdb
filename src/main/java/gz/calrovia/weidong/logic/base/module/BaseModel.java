/*
 * Abstract record type that leaves getMeasurementTime abstract for its subclasses.
 */
package gz.calrovia.weidong.logic.base.module;

public abstract class BaseModel extends BaseRecord{

    @Override
    public abstract String getMeasurementTime();

}
