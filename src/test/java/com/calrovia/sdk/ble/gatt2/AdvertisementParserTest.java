/*
 * Checks that scan records are typed into a product category and a device type from their
 * advertised 16-bit service UUIDs, or from the local name when the services match no product. The
 * advertisement helper builds records in the standard Bluetooth advertising-data layout of length,
 * type and payload fields.
 */
package com.calrovia.sdk.ble.gatt2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.sdk.ble.connect.task.ScanMessage;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.product2.ProductType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertisementParserTest {

    /** A complete list of 16-bit service UUIDs followed by the complete local name. */
    private static byte[] advertisement(String name, int... uuid16) {
        // For advertisement("LS", 0xA602) the bytes are 3, 0x03, 0x02, 0xA6, 3, 0x09, 'L', 'S', 0,
        // 0; each length byte counts the type byte plus the payload.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1 + 2 * uuid16.length);
        out.write(0x03);
        for (int uuid : uuid16) {
            out.write(uuid & 0xFF);
            // UUIDs are written low byte first, as the advertising format stores them; uuid >> 8
            // gives the high byte of a 16-bit value.
            out.write(uuid >> 8);
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(1 + nameBytes.length);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        // A zero length byte ends the list of structures; the second zero pads the record.
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }

    @Test
    public void scaleBandAndBloodPressureMeterAreTypedFromTheirAdvertisedServices() {
        ScanMessage scale = AdvertisementParser.parseDevice("C1:00:00:00:00:01", advertisement("LS202-B", 0xA602));
        assertEquals(ProductType.A6Scale, scale.getCategory());
        assertEquals(LSBDeviceType.WEIGHT_SCALE, scale.getDeviceType());

        ScanMessage band = AdvertisementParser.parseDevice("C1:00:00:00:00:02", advertisement("LS405-B", 0xA500, 0xFEE7));
        assertEquals(ProductType.A5WristBand, band.getCategory());
        assertEquals(LSBDeviceType.PEDOMETER, band.getDeviceType());

        // 0x1810 and 0x180F are the standard Blood Pressure and Battery service UUIDs, so this
        // meter is typed as the standard blood pressure product.
        ScanMessage meter = AdvertisementParser.parseDevice("C1:00:00:00:00:03", advertisement("BPM-A", 0x1810, 0x180F));
        assertEquals(ProductType.StandardBloodPressure, meter.getCategory());
        assertEquals(LSBDeviceType.SPHYGMOMANOMETER, meter.getDeviceType());
    }

    @Test
    public void wechatWristbandIsTypedByItsNameAlone() {
        // FEE7 alone is in no row of the service table; the WeChat wristband is a pedometer by name.
        ScanMessage band = AdvertisementParser.parseDevice("C1:00:00:00:00:05", advertisement("LSB_W110", 0xFEE7));
        assertEquals(ProductType.WechatWristBand, band.getCategory());
        assertEquals(LSBDeviceType.PEDOMETER, band.getDeviceType());
    }

    @Test
    public void bandWhoseMacStartsWithOneAndThatAdvertisesNoNameIsStillParsed() {
        // only the A500 and FEE7 services, no name field
        byte[] data = {5, 0x03, 0x00, (byte) 0xA5, (byte) 0xE7, (byte) 0xFE, 0, 0};
        ScanMessage band = AdvertisementParser.parseDevice("1C:00:00:00:00:06", data);
        // Without a name, the services still type this device as the A5 wristband, as in the first
        // test.
        assertEquals(ProductType.A5WristBand, band.getCategory());
        assertEquals(LSBDeviceType.PEDOMETER, band.getDeviceType());
    }
}
