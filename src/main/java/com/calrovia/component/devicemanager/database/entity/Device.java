/*
 * Holds one device record, which moves through three channels that all rely on the same field
 * order: DeviceDao stores it column by column, writeToParcel and CREATOR pass it between
 * components, and fastjson serializes it. Every derived getter is marked serialize=false, so only
 * stored fields go into JSON. The derived getters decode productTypeCode and communicationType,
 * reformat the mac, and parse productProperties on each call. hasChangeInfo merges the model and
 * versions a connected device reports and marks the record for upload again.
 */
package com.calrovia.component.devicemanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.bean.PdctProertyValue;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.manager.capability.DeviceCapability;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A device bound to the account, as stored in table DEVICE and returned by the server.
 */
public class Device implements Parcelable {

    /**
     * The primary key; DeviceDao stores it in the TEXT PRIMARY KEY column, and DeviceDao.hasKey
     * treats a null id as a record not yet keyed.
     */
    private String id;
    private String sn;
    /**
     * May be stored with or without colons; getMacConvert turns either form into colon-separated
     * upper case.
     */
    private String mac;
    private String name;
    private String model;
    private String salesModel;
    private String productTypeCode;
    /**
     * Compared with COMMUNICATION_BLUETOOTH (4) and COMMUNICATION_WIFI (1); any other value, such
     * as the default 0, makes both isBluetooth and isWifi false.
     */
    private int communicationType;
    private String softwareVersion;
    private String hardwareVersion;
    private String qrcode;
    private String imgUrl;
    private String bindTime;
    /**
     * JSON array text that getDialProperties parses into PdctProertyValue items.
     */
    private String productProperties;
    private String venderId;
    /**
     * Nullable flag in which only 1 counts as active; null or any other value makes isActive()
     * false.
     */
    private Integer isActive;
    private Long lastDataTime;
    /**
     * Nullable flag read the same way as isActive: only 1 makes isForeign() true.
     */
    private Integer isForeign;
    private String simpleName;
    /**
     * Stored as epoch milliseconds, both in the CREATED column and in the parcel.
     */
    private Date created;
    /**
     * Epoch milliseconds; hasChangeInfo sets it to the current time when it merges a change.
     */
    private long updated;
    /**
     * hasChangeInfo sets this to false whenever it changes model or a version, marking the record
     * for upload again.
     */
    private boolean uploadFlag;
    private boolean deleted;

    /**
     * Leaves every field null, 0 or false so that it can be filled through setters, as fastjson
     * and DeviceDao.readEntity(cursor, entity, offset) do.
     */
    public Device() {
    }

    /**
     * The parameter order matches the DeviceDao column indices 0 to 22 and the parcel order.
     * readEntity and CREATOR pass their arguments by position, so swapping two parameters of the
     * same type would silently swap their values.
     */
    public Device(String id, String sn, String mac, String name, String model, String salesModel, String productTypeCode, int communicationType, String softwareVersion, String hardwareVersion, String qrcode, String imgUrl, String bindTime, String productProperties, String venderId, Integer isActive, Long lastDataTime, Integer isForeign, String simpleName, Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.sn = sn;
        this.mac = mac;
        this.name = name;
        this.model = model;
        this.salesModel = salesModel;
        this.productTypeCode = productTypeCode;
        this.communicationType = communicationType;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.qrcode = qrcode;
        this.imgUrl = imgUrl;
        this.bindTime = bindTime;
        this.productProperties = productProperties;
        this.venderId = venderId;
        this.isActive = isActive;
        this.lastDataTime = lastDataTime;
        this.isForeign = isForeign;
        this.simpleName = simpleName;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getProductProperties() {
        return productProperties;
    }

    public void setProductProperties(String productProperties) {
        this.productProperties = productProperties;
    }

    public String getVenderId() {
        return venderId;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Long getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(Long lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

    public Integer getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(Integer isForeign) {
        this.isForeign = isForeign;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** communicationType of devices that talk over Bluetooth. */
    public static final int COMMUNICATION_BLUETOOTH = 4;
    /** communicationType of devices that upload over Wi-Fi. */
    public static final int COMMUNICATION_WIFI = 1;

    /**
     * Computed afresh on every call from model and softwareVersion, so a change merged by
     * hasChangeInfo changes the result immediately.
     */
    @JSONField(serialize = false)
    public SaleType getSaleType() {
        return DeviceTypeResolver.toSaleType(model, softwareVersion);
    }

    /** The device class named by productTypeCode: "01" scale, "02" fat scale, "04" band, "08" meter. */
    @JSONField(serialize = false)
    public DeviceType getDeviceType() {
        if ("01".equals(productTypeCode)) {
            return DeviceType.WEIGHT;
        } else if ("02".equals(productTypeCode)) {
            return DeviceType.FAT_SCALE;
        } else if ("04".equals(productTypeCode)) {
            return DeviceType.PEDOMETER;
        } else if ("08".equals(productTypeCode)) {
            return DeviceType.BLOOD_PRESSURE;
        }
        // Any other code, null included, gives null; a switch on the result would then throw
        // NullPointerException.
        return null;
    }

    @JSONField(serialize = false)
    public boolean isWeight() {
        // The match is exact string equality, so "1" or " 01" does not count as "01"; the three
        // checks below work the same way with their own codes.
        return "01".equals(productTypeCode);
    }

    @JSONField(serialize = false)
    public boolean isFatScale() {
        return "02".equals(productTypeCode);
    }

    @JSONField(serialize = false)
    public boolean isPedometer() {
        return "04".equals(productTypeCode);
    }

    @JSONField(serialize = false)
    public boolean isBloodPressure() {
        return "08".equals(productTypeCode);
    }

    @JSONField(serialize = false)
    public boolean isBluetooth() {
        // Only one of isBluetooth and isWifi can be true, since each compares the same int with a
        // different constant.
        return communicationType == COMMUNICATION_BLUETOOTH;
    }

    @JSONField(serialize = false)
    public boolean isWifi() {
        return communicationType == COMMUNICATION_WIFI;
    }

    @JSONField(serialize = false)
    public boolean isActive() {
        // Null-safe before unboxing: null gives false, 1 gives true, and 2 gives false.
        return isActive != null && isActive == 1;
    }

    @JSONField(serialize = false)
    public boolean isForeign() {
        return isForeign != null && isForeign == 1;
    }

    /** The mac as "AA:BB:CC:DD:EE:FF", as the Bluetooth stack names it. */
    @JSONField(serialize = false)
    public String getMacConvert() {
        // An empty mac, or one that already contains colons, is returned only upper-cased;
        // otherwise the mac is split into pairs, so "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
        if (TextUtils.isEmpty(mac) || mac.contains(":")) {
            // TextUtils.isEmpty is also true for null, so the guard here keeps toUpperCase from
            // being called on null.
            return mac == null ? null : mac.toUpperCase();
        }
        StringBuilder sb = new StringBuilder();
        String m = mac.toUpperCase();
        for (int i = 0; i < m.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            // Math.min keeps the last chunk in bounds when the length is odd, so "ABC" becomes
            // "AB:C".
            sb.append(m, i, Math.min(i + 2, m.length()));
        }
        return sb.toString();
    }

    /** The first of the (comma separated) image urls. */
    @JSONField(serialize = false)
    public String getDefaultImgUrl() {
        // A null or empty imgUrl is returned as it is.
        if (TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        // A url list without commas is returned whole; "a.png,b.png" gives "a.png".
        return imgUrl.split(",")[0];
    }

    /** What this device supports and its default settings. */
    @JSONField(serialize = false)
    public DeviceCapability getFunction() {
        // Calls DeviceCapability.create with this device on every call, and nothing is cached
        // here.
        return DeviceCapability.create(this);
    }

    /** The dial styles of the product (productProperties holds them as a JSON list). */
    @JSONField(serialize = false)
    public List<PdctProertyValue> getDialProperties() {
        // Never returns null: the result is an empty list when productProperties is empty.
        List<PdctProertyValue> list = new ArrayList<PdctProertyValue>();
        if (!TextUtils.isEmpty(productProperties)) {
            try {
                // addAll is the only add, so if parsing throws, the exception is printed and the
                // list comes back empty.
                list.addAll(JSON.parseArray(productProperties, PdctProertyValue.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Takes the model and versions the connected device reports; true when one differed, and
     * the device is then to be uploaded again.
     */
    public boolean hasChangeInfo(LSDeviceInfo info) {
        // Each of model, software version and hardware version is taken only when the reported
        // value is non-empty and differs. For example, a stored "1.0" with a reported "1.1" is
        // replaced and the result is true, while a reported "" keeps the stored value. The
        // reported value is compared with equals, so a null stored field is safe, but info itself
        // must not be null.
        boolean changed = false;
        if (!TextUtils.isEmpty(info.getModel()) && !info.getModel().equals(model)) {
            model = info.getModel();
            changed = true;
        }
        if (!TextUtils.isEmpty(info.getSoftVersion()) && !info.getSoftVersion().equals(softwareVersion)) {
            softwareVersion = info.getSoftVersion();
            changed = true;
        }
        if (!TextUtils.isEmpty(info.getHardVersion()) && !info.getHardVersion().equals(hardwareVersion)) {
            hardwareVersion = info.getHardVersion();
            changed = true;
        }
        // uploadFlag and updated are touched only on a real change, so repeated checks with
        // identical info do not force another upload.
        if (changed) {
            uploadFlag = false;
            updated = System.currentTimeMillis();
        }
        return changed;
    }

    /** Passed whole between screens (the "DEVICE" extra): every stored field, in field order. */
    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must mirror the reads in CREATOR one for one, since a Parcel is read back
        // strictly by position.
        dest.writeString(id);
        dest.writeString(sn);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(salesModel);
        dest.writeString(productTypeCode);
        dest.writeInt(communicationType);
        dest.writeString(softwareVersion);
        dest.writeString(hardwareVersion);
        dest.writeString(qrcode);
        dest.writeString(imgUrl);
        dest.writeString(bindTime);
        dest.writeString(productProperties);
        dest.writeString(venderId);
        // writeValue writes a type tag first, so a null Integer or Long survives the trip and
        // readValue returns null for it.
        dest.writeValue(isActive);
        dest.writeValue(lastDataTime);
        dest.writeValue(isForeign);
        dest.writeString(simpleName);
        // created travels as epoch milliseconds, or as null when the date is absent.
        dest.writeValue(created == null ? null : created.getTime());
        dest.writeLong(updated);
        // Booleans travel as ints, 1 for true and 0 for false; CREATOR reads back only 1 as true.
        dest.writeInt(uploadFlag ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            ClassLoader loader = Device.class.getClassLoader();
            // Java evaluates constructor arguments from left to right, so the reads happen in
            // write order. The last four arguments are defaults that are overwritten just below,
            // because created needs a conversion.
            Device device = new Device(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), (Integer) in.readValue(loader), (Long) in.readValue(loader),
                    (Integer) in.readValue(loader), in.readString(), null, 0, false, false);
            // Read after the constructor call, continuing the same order in which writeToParcel
            // wrote them.
            Long created = (Long) in.readValue(loader);
            device.setCreated(created == null ? null : new Date(created));
            device.setUpdated(in.readLong());
            device.setUploadFlag(in.readInt() == 1);
            device.setDeleted(in.readInt() == 1);
            return device;
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
