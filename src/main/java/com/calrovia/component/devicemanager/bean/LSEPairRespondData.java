package com.calrovia.component.devicemanager.bean;

import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.device.model.LSDeviceInfo;

/**
 * A pairing that waits for the user: the device, how many digits its random code has, and the
 * session that takes the code.
 */
public class LSEPairRespondData {

    private LSDeviceInfo device;
    private int codeLength;
    /**
     * The session that receives the code the user enters; its getter is getPairHandler.
     */
    private PairSession pairHandler;

    /**
     * Leaves device and pairHandler null and codeLength zero until the setters run.
     */
    public LSEPairRespondData() {
    }

    public LSEPairRespondData(LSDeviceInfo device, int codeLength, PairSession pairHandler) {
        this.device = device;
        this.codeLength = codeLength;
        this.pairHandler = pairHandler;
    }

    public LSDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(LSDeviceInfo device) {
        this.device = device;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public PairSession getPairHandler() {
        return pairHandler;
    }

    public void setPairHandler(PairSession pairHandler) {
        this.pairHandler = pairHandler;
    }
}
