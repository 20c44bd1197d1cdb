/*
 * Describes one device bound to the user: serial number, device ID, name, sales model, software
 * version, model, communication type and product type code. An instance is built either with the
 * full constructor or with the empty one plus setters. checkDataValidity then decides whether the
 * three identifying strings are present. When asked, it also turns the other null text fields into
 * empty strings, so they read as empty text rather than null.
 */
package gz.calrovia.weidong.logic.user.database.module;

public class BindDevice {

    /**
     * 设备Serial number
     */
    private String sn;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String name;

    /**
     * 销售型号
     */
    private String salesModel;
    /**
     * 软件版本
     */
    private String softwareVersion;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 通信方式
     */
    private int communicationType;
    /**
     * 设备类型代码
     */
    private String productTypeCode;

    public BindDevice() {

    }

    /**
     * Stores the arguments as given with no checks; checkDataValidity is what tests sn, deviceId
     * and name.
     */
    public BindDevice(String sn, String deviceId, String name, String salesModel, String softwareVersion, String model, int communicationType, String productTypeCode) {
        this.sn = sn;
        this.deviceId = deviceId;
        this.name = name;
        this.salesModel = salesModel;
        this.softwareVersion = softwareVersion;
        this.model = model;
        this.communicationType = communicationType;
        this.productTypeCode = productTypeCode;
    }

    /**
     * 获取设备Serial number
     *
     * @return
     */
    public String getSn() {
        return sn;
    }

    /**
     * 设置设备Serial number
     *
     * @param sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置设备名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    /**
     * 检查数据的完整性；sn、deviceId、name不可为空，否则返回 false
     *
     * @param set 其余为 null 的数据置为空字符串
     * @return
     */
    public boolean checkDataValidity(boolean set) {
        boolean result = false;
        // All three null tests come before the isEmpty calls, and || stops at the first true term,
        // so isEmpty is never called on null. Example: sn "A1", deviceId "" and name "Band" fails
        // on deviceId and returns false.
        if (!(getSn() == null || getDeviceId() == null || getName() == null || getSn().isEmpty() || getDeviceId().isEmpty() || getName().isEmpty())) {
            result = true;
            // Filling happens only for valid data, so with set true and invalid data nothing
            // changes. communicationType is an int and never needs filling.
            if (set) {
                setSoftwareVersion(getSoftwareVersion() == null ? "" : getSoftwareVersion());
                setModel(getModel() == null ? "" : getModel());
                setSalesModel(getSalesModel() == null ? "" : getSalesModel());
                setProductTypeCode(getProductTypeCode() == null ? "" : getProductTypeCode());
            }
        }
        return result;
    }
}
