package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;

import java.util.List;

/**
 * The users' active device records after a device was made active or unbound.
 */
public class ActiveDeviceRespond implements LSJSONSerializable {
    /**
     * The list stays null when the reply has no "list" key; an empty array gives an empty list.
     */
    private List<ActiveDeviceInfo> list;

    public List<ActiveDeviceInfo> getList() {
        return list;
    }

    public void setList(List<ActiveDeviceInfo> list) {
        this.list = list;
    }
}
