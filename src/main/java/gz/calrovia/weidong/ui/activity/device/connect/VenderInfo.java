package gz.calrovia.weidong.ui.activity.device.connect;

import android.text.TextUtils;

import java.io.Serializable;

/** The maker of a device: id, name, service phone and address. */
public class VenderInfo implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** An answer names a maker by its id, and, when the name is required, by a name as well. */
    public boolean isValid(boolean nameRequired) {
        // Null and empty strings both count as missing. With nameRequired false, an id alone is
        // enough.
        return !TextUtils.isEmpty(id) && (!nameRequired || !TextUtils.isEmpty(name));
    }
}
