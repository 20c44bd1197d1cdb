/*
 * Derives a battery percentage by placing a voltage linearly between per-model lower and upper
 * voltage limits. parseBattery reads a charging flag and a millivolt reading at fixed payload
 * offsets, then rates the reading against the MamboWatch limits. getBatteryLevel can also be
 * called directly with any model.
 */
package com.calrovia.sdk.ble.util2;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.model.constant.LSBProductModel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 电池电量工具类
 */
public class BatteryUtils {

    /**
     * 解析电池电量
     * @param payload
     * @return
     */
    public static BatteryInfo parseBattery(byte[] payload){

        float voltage = -1;
        boolean charging = false;
        // Byte 6 holds the charge flag (1 means charging) and bytes 7 and 8 hold the voltage. With
        // fewer than nine bytes the voltage stays -1, which lies below the minimum, so the level
        // comes out 0.
        if(payload.length > 6){
            // 若传过来的byte数组大于6字节
            // 电池工作状态  0-放电    1-充电
            charging = (payload[6] & 0XFF) == 1 ? true : false;
            if (payload.length > 8) {
                byte[] voltageBytes = new byte[]{payload[7],payload[8]};
                // 电池电压， 单位：mV
                int mv = parseShort(voltageBytes);
                voltage = mv/1000f;
            }
        }

        BatteryInfo batteryInfo = new BatteryInfo();
        batteryInfo.setCharging(charging);
        batteryInfo.setBattery(getBatteryLevel(voltage,LSBProductModel.MamboWatch));
        return batteryInfo;
    }

    /**
     * 根据电压和产品类型计算电量
     * @param voltage
     * @param productModel
     * @return
     */
    public static int getBatteryLevel(double voltage,LSBProductModel productModel) {

        float maxVoltage = 4.1f;
        float minVoltage = 3.6f;

        if (productModel != null) {

            if (productModel.equals(LSBProductModel.Bonbon) || productModel.equals(LSBProductModel.BonbonC)) {

                maxVoltage = 3.0f;
                minVoltage = 2.1f;

            } else if (productModel.equals(LSBProductModel.MamboWatch)) {

                maxVoltage = 4.1f;
                minVoltage = 3.6f;

            } else if (productModel.equals(LSBProductModel.MamboHR)) {

                maxVoltage = 4.1f;
                minVoltage = 3.55f;

            } else if (productModel.equals(LSBProductModel.MamboCall)
                    || productModel.equals(LSBProductModel.Mambo)) {

                maxVoltage = 4.1f;
                minVoltage = 3.64f;
            }


            // Readings at or beyond either limit clamp to 100 or 0, which keeps the interpolated
            // result within 0 to 100.
            if (voltage >= maxVoltage) {
                return 100;
            } else if (voltage <= minVoltage) {
                return 0;
            }

            // Example with the default 3.6–4.1 V range: 3.85 V gives (0.25 / 0.5) * 100 = 50.
            // formatNumber rounds this to a whole number, and the string is parsed back to an int.
            return Integer.parseInt(formatNumber((((voltage - minVoltage) / (maxVoltage - minVoltage)) * 100),0));

        } else {
            // A null model skips the voltage check and reports 100.
            return 100;
        }
    }


    /**
     * 格式化数字
     * @param _number
     * @param _decimal 小数位数
     * @return
     */
    private static String formatNumber(double _number, int _decimal) {

        // With zero decimals Math.round is applied, so 49.5 becomes 50; otherwise the value is
        // rounded to the given number of places.
        if (_decimal == 0) {
            return String.valueOf(Math.round(_number));
        } else{
            return String.valueOf(Math.round(Math.pow(10, _decimal) * _number) / Math.pow(10, _decimal));
        }
    }


    /**
     * 解析short字节码
     *
     * @param bytes
     * @return
     */
    private static int parseShort(byte[] bytes) {
        // readShort reads two bytes, high byte first. With fewer than two bytes it throws, the
        // trace is printed and 0 is returned.
        ByteArrayInputStream ba = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(ba);
        short value = 0;
        try {
            value = in.readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
