/*
 * Mutable holder for an init request's type, mtu, slave latency and supervision timeout. Only type
 * can be read back; the other three are write-only and surface only through toString.
 */
package com.calrovia.ble.protocol.packet.a6;

public class A6InitRequest {

    private int type;
    private int mtu;
    private int slaveLatency;
    private int supervisionTimeout;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setSlaveLatency(int slaveLatency) {
        this.slaveLatency = slaveLatency;
    }

    public void setSupervisionTimeout(int supervisionTimeout) {
        this.supervisionTimeout = supervisionTimeout;
    }

    /**
     * Abbreviates the last two fields as sl and sto in the printed text.
     */
    @Override
    public String toString() {
        return "A6InitRequest{" +
                "type=" + type +
                ", mtu=" + mtu +
                ", sl=" + slaveLatency +
                ", sto=" + supervisionTimeout +
                '}';
    }
}
