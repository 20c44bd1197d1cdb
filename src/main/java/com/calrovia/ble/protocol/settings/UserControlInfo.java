/*
 * Carries one exchange with the scale's user control point as plain fields. opCode is held as an
 * AccountAction, while the other four fields are bare ints kept exactly as set.
 */
package com.calrovia.ble.protocol.settings;

import com.calrovia.ble.protocol.model.AccountAction;

/**
 * A request to a scale's user control point (register, consent) and the scale's answer.
 */
public class UserControlInfo {

    private AccountAction opCode;
    private int consentCode;
    private int userIndex;
    /**
     * A plain int, so a code that no AccountAction matches can still be stored here.
     */
    private int requestOpCode;
    /**
     * Read as given; this class maps it to neither success nor failure.
     */
    private int responseValue;

    public AccountAction getOpCode() {
        return opCode;
    }

    public void setOpCode(AccountAction opCode) {
        this.opCode = opCode;
    }

    public int getConsentCode() {
        return consentCode;
    }

    public void setConsentCode(int consentCode) {
        this.consentCode = consentCode;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getRequestOpCode() {
        return requestOpCode;
    }

    public void setRequestOpCode(int requestOpCode) {
        this.requestOpCode = requestOpCode;
    }

    public int getResponseValue() {
        return responseValue;
    }

    public void setResponseValue(int responseValue) {
        this.responseValue = responseValue;
    }
}
