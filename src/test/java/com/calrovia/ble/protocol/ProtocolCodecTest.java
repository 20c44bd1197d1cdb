/*
 * Feeds hand-built device payloads to ProtocolCodecDelegate and checks the decoded objects. For
 * band packets, bandPacket writes a header followed by keyed, typed fields, then cuts the result
 * into numbered chunks. The codec must reassemble these chunks in order, keeping state across
 * parse calls on one instance, and a chunk arriving out of order ends in an Error status. The
 * standard scale and blood pressure cases instead pass one raw value with a CommandType, and the
 * assertions check the decoded readings.
 */
package com.calrovia.ble.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.healthdata.BloodPressureData2;
import com.calrovia.ble.protocol.healthdata.WalkingData2;
import com.calrovia.ble.protocol.healthdata.WeightData2;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.setting.SettingInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolCodecTest {

    /**
     * Narrows each int to its low eight bits, so unsigned literals such as 0xEA can be written as
     * they appear on the wire; 0x1EA would also come out as 0xEA.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** A band's packet: header, then one record per array of alternating keys and values. */
    private static List<byte[]> bandPacket(int type, Object[]... records) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        // Header: a byte 1, the type as a two-byte big-endian short, a byte 0, then the record
        // count in a single byte, so the count must stay below 256.
        d.writeByte(1);
        d.writeShort(type);
        d.writeByte(0);
        d.writeByte(records.length);
        for (Object[] record : records) {
            // Each record starts with its field count, half the array length. Each field is then a
            // key length byte, the UTF-8 key, and either 'D' with the double's raw 8 bits or 'I'
            // with a 4-byte int; any value that is not a Double is cast to Integer.
            d.writeByte(record.length / 2);
            for (int i = 0; i < record.length; i += 2) {
                byte[] key = ((String) record[i]).getBytes(StandardCharsets.UTF_8);
                d.writeByte(key.length);
                d.write(key);
                if (record[i + 1] instanceof Double) {
                    d.writeByte('D');
                    d.writeLong(Double.doubleToLongBits((Double) record[i + 1]));
                } else {
                    d.writeByte('I');
                    d.writeInt((Integer) record[i + 1]);
                }
            }
        }
        byte[] packet = out.toByteArray();
        List<byte[]> chunks = new ArrayList<>();
        // Ceiling division into 18-byte payloads. A steps record is 160 bytes: 1 count byte, 93
        // key bytes, 18 length and tag bytes, six 4-byte ints and three 8-byte doubles. Two
        // records plus the 5-byte header make 325 bytes, and (325 + 17) / 18 = 19 chunks, the last
        // carrying 1 byte.
        int total = (packet.length + 17) / 18;
        for (int i = 0; i < total; i++) {
            byte[] part = Arrays.copyOfRange(packet, i * 18, Math.min(packet.length, (i + 1) * 18));
            byte[] chunk = new byte[part.length + 2];
            // Each chunk leads with its zero-based index and the chunk total, from which the codec
            // tells the order and when the packet is complete.
            chunk[0] = (byte) i;
            chunk[1] = (byte) total;
            System.arraycopy(part, 0, chunk, 2, part.length);
            chunks.add(chunk);
        }
        return chunks;
    }

    private static Object[] steps(int time, int step) {
        return new Object[]{"time", time, "step", step, "exerciseAmount", 1.5, "calories", 12.25,
                "exerciseTime", 600, "distance", 700, "batteryLevel", 80, "exerciseIntensity", 2,
                "batteryVoltage", 3.9};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bandStepRecordsAreReassembledFromChunks() throws IOException {
        ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.A5);
        List<byte[]> chunks = bandPacket(0x51, steps(1765500000, 1200), steps(1765503600, 3400));

        PacketData packet = null;
        // The same codec sees every chunk in order; all but the last leave the packet Imperfect,
        // and the last call returns the assembled packet.
        for (int i = 0; i < chunks.size(); i++) {
            packet = codec.parse(chunks.get(i));
            if (i < chunks.size() - 1) {
                assertEquals(PacketStatus.Imperfect, packet.getPacketStatus());
            }
        }

        assertEquals(0x51, packet.getPackageType());
        List<WalkingData2> list = (List<WalkingData2>) packet.getData();
        assertEquals(2, list.size());
        assertEquals(3400, list.get(1).getStep());
        assertEquals(1765503600L, list.get(1).getMeasurementTime());
        assertEquals(12.25f, list.get(0).getCalories(), 0.001f);
        // The finished packet keeps all 19 raw chunks it was built from.
        assertEquals(chunks.size(), packet.getChunks().size());
    }

    @Test
    public void aChunkOutOfOrderDropsThePacket() throws IOException {
        ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.A5);
        List<byte[]> chunks = bandPacket(0x51, steps(1765500000, 1200));

        // A single steps record gives 165 bytes, so 10 chunks; handing chunk 1 to a fresh codec
        // before chunk 0 makes the packet an Error rather than Imperfect.
        PacketData packet = codec.parse(chunks.get(1));

        assertEquals(PacketStatus.Error, packet.getPacketStatus());
    }

    @Test
    public void bandsUpgradeCheckCarriesItsResult() throws IOException {
        ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.A5CacheUpgrade);

        // A one-field record is 18 bytes including the header, exactly one chunk, so get(0)
        // carries the whole packet; result 0 reads as isInitial true and result 1 as false.
        SettingInfo failed = (SettingInfo) codec.parse(bandPacket(4, new Object[]{"result", 1}).get(0)).getData();
        SettingInfo passed = (SettingInfo) codec.parse(bandPacket(4, new Object[]{"result", 0}).get(0)).getData();

        assertFalse(failed.isInitial());
        assertTrue(passed.isInitial());
    }

    @Test
    public void standardWeightMeasurementIsRead() {
        ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.StandardWeightScale);
        // flags: time stamp, user id, BMI and height; 72.5 kg; 2026-12-12 08:30:00; user 1;
        // BMI 23.7; 1.750 m
        byte[] value = bytes(0x0E, 0xA4, 0x38, 0xEA, 0x07, 12, 12, 8, 30, 0, 1, 0xED, 0x00, 0xD6, 0x06);

        // Not chunked: the raw value is decoded according to the CommandType passed with it.
        PacketData packet = codec.parse(value, CommandType.StandardScaleData);
        WeightData2 weight = (WeightData2) packet.getData();

        assertEquals(72.5, weight.getWeight(), 0.0001);
        assertEquals(23.7, weight.getBmi(), 0.0001);
        assertEquals(1, weight.getUserNo());
    }

    @Test
    public void bloodPressureValuesAreShortFloats() {
        ProtocolCodecDelegate codec = new ProtocolCodecDelegate(DeviceModel.StandardBlood);
        // flags: time stamp and pulse; 120/80 mmHg, MAP 93; pulse 72
        byte[] value = bytes(0x06, 0x78, 0x00, 0x50, 0x00, 0x5D, 0x00, 0xEA, 0x07, 12, 12, 7, 45, 0, 0x48, 0x00);

        BloodPressureData2 bp = (BloodPressureData2) codec.parse(value, CommandType.BloodPressureData).getData();

        assertEquals(120.0, bp.getSystolic(), 0.0001);
        assertEquals(80.0, bp.getDiastolic(), 0.0001);
        assertEquals(72.0, bp.getPulseRate(), 0.0001);
    }
}
