package com.calrovia.ble.protocol.command.ota;

/**
 * A firmware file being sent: its path, the offset reached (type) and the block size (count).
 */
public class OtaFileInfo {

    private String name;
    /**
     * Holds the offset reached in the file, not a kind of file. Likewise count holds the block
     * size, not a number of blocks.
     */
    private int type;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
