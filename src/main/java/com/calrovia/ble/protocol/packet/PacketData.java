/*
 * Holds the outcome of handling one packet: a PacketStatus, an untyped data payload, index and
 * type numbers, and a growing list of raw byte chunks. Chunks only grow through addChunks, and
 * nothing here clears them.
 */
package com.calrovia.ble.protocol.packet;

import java.util.ArrayList;
import java.util.List;

public class PacketData {

    private PacketStatus packetStatus;
    private Object data;
    private int packageIndex;
    private int packageType;
    /**
     * Created empty with the object, so getChunks never returns null.
     */
    private List<byte[]> chunks = new ArrayList<>();

    public PacketStatus getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(PacketStatus pPacketStatus) {
        packetStatus = pPacketStatus;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object pData) {
        data = pData;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public void setPackageIndex(int pPackageIndex) {
        packageIndex = pPackageIndex;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int pPackageType) {
        packageType = pPackageType;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up here.
     */
    public List<byte[]> getChunks() {
        return chunks;
    }

    /**
     * Appends in order; a null argument throws from addAll.
     */
    public void addChunks(List<byte[]> pHex) {
        chunks.addAll(pHex);
    }

    /**
     * Leaves chunks out of the printed text.
     */
    @Override
    public String toString() {
        return "PacketData{" +
                "packetStatus=" + packetStatus +
                ", data=" + data +
                ", packageIndex=" + packageIndex +
                ", packageType=" + packageType +
                '}';
    }
}
