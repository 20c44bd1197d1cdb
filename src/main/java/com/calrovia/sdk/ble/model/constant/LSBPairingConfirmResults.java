/*
 * Pairing confirmation outcomes, each mapped to a one-byte command code from 0x01 to 0x04, with
 * OTHER as 0xFF (255).
 */
package com.calrovia.sdk.ble.model.constant;

public enum LSBPairingConfirmResults {
    PAIRING_SUCCESS(0x01),
    PAIRING_FAIL(0x02),
    UNREGISTERED(0x03),
    ILLEGAL(0x04),
    OTHER(0xFF);

    private int command;

    private LSBPairingConfirmResults(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
