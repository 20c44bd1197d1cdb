/*
 * Classifies devices from their identifiers: toSaleType turns a model-number string, plus the
 * software version for one family, into a SaleType, and isSpecialModel tests a small set of
 * models. toSearchDeviceType derives an LSESearchDeviceType from a scanned device's name and
 * device type, and matchesSearchType checks that result against a list of wanted types. All
 * methods are static and hold no state, and unrecognised input yields Unknown or null rather than
 * an error.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.text.TextUtils;

import com.calrovia.component.device.constant.LSDeviceType;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.util.HexUtils;

/**
 * 设备类型的转换、属性判断
 *
 */
public class DeviceTypeResolver {

    /**
     * 将ModelNumber转换成{@link SaleType}
     */
    public static SaleType toSaleType(String modelNumber, String softwareVersion) {
        // Unknown is returned for a null or empty model number and for any string that matches no
        // branch.
        SaleType saleType = SaleType.Unknown;

        if (TextUtils.isEmpty(modelNumber)) {
            return saleType;
        }

        // Branches are tested top to bottom and the first match wins, so an exact check for a
        // variant must come before the broader contains check for its family; e.g. LS405-C reaches
        // its own branch before the generic LS405 test, and LS106-C before LS106.
        if (modelNumber.equals("LS805-G")) { // i3
            saleType = SaleType.i3;
        } else if (modelNumber.equals("LS805-B")) {
            saleType = SaleType.i5Doctor;
        } else if (modelNumber.equals("LS805-H")) {
            saleType = SaleType.i5Gprs;
        } else if (modelNumber.equals("LS805-F")) {
            saleType = SaleType.i5Wifi;
        } else if (modelNumber.contains("LS808")) { // i6
            saleType = SaleType.i6;

        } else if (modelNumber.contains("LS812")) { // i8
            saleType = SaleType.i8;

        } else if (modelNumber.contains("LS407")) {
            saleType = SaleType.Bonbon;

        } else if (modelNumber.contains("LS410")) {
            saleType = SaleType.BonbonC;

        } else if (modelNumber.equals("LS405-C")) {
            saleType = SaleType.MamboHRPlus;

        } else if (modelNumber.contains("LS405")) {
            // 按软件版本区分
            int code = HexUtils.parseCode(softwareVersion);
            // The software version is parsed by HexUtils.parseCode and split into ranges: up to
            // 19, 28 to 59, and 60 or more; e.g. 45 selects the middle constant, while 20 to 27
            // fall to the else branch and get the same constant as 19 or below.
            if (code <= 19) {
                saleType = SaleType.Mambo;
            } else if (code > 27 && code <= 59) {
                saleType = SaleType.MamboCall;
            } else if (code >= 60) {
                saleType = SaleType.MamboHR;
            } else {
                saleType = SaleType.Mambo;
            }

        } else if (modelNumber.contains("LS415")) {
            saleType = SaleType.MamboWatch;

        } else if (modelNumber.equals("LS106-C")) {
            saleType = SaleType.A3LCD;

        } else if (modelNumber.contains("LS106")) {
            saleType = SaleType.A3;
        } else if (modelNumber.equals("LS109-F") || modelNumber.equals("LS109-FG")) {
            saleType = SaleType.Q3;
        } else if (modelNumber.contains("LS109")) {
            // Any LS109 model not caught by the exact checks above shares the constant used for
            // LS106 models.
            saleType = SaleType.A3;
        } else if (modelNumber.contains("LS110-F")) {
            saleType = SaleType.S3;
        } else if (modelNumber.equals("LS108-B")) {
            saleType = SaleType.S1;
        } else if (modelNumber.contains("LS108")) {
            saleType = SaleType.S3;
        } else if (modelNumber.equals("LS111-B")) {
            saleType = SaleType.A4Ble;
        } else if (modelNumber.equals("LS111-F")) {
            saleType = SaleType.A4Wifi;
        } else if (modelNumber.equals("LS210-F")) {
            saleType = SaleType.S7;
        } else if (modelNumber.equals("LS210-A")) {
            saleType = SaleType.S5;
        } else if (modelNumber.equals("LS208")) {
            saleType = SaleType.MelodyWifi;
        } else if (modelNumber.equals("LS208-B")) {
            saleType = SaleType.MelodyBle;
        } else if (modelNumber.equals("LS207-B")) {
            saleType = SaleType.A3F;
        } else if (modelNumber.equals("LS202-B")) {
            saleType = SaleType.LS202;
        } else if (modelNumber.equals("LS206-B")) {
            saleType = SaleType.LS206;
        } else if (modelNumber.contains("LS417")) {
            saleType = SaleType.MamboMT;
        } else if (modelNumber.contains("LS418")) {
            saleType = SaleType.MamboGold;
        } else if (modelNumber.contains("LS421")) {
            saleType = SaleType.MamboDD;
        } else if (modelNumber.startsWith("LS422-")) {
            // Only models beginning with the LS422- prefix match, so a bare LS422 stays Unknown
            // unless a later branch applies.
            saleType = SaleType.MamboMid;
        } else if (modelNumber.equalsIgnoreCase("LS112-B")
                || modelNumber.equalsIgnoreCase("112")) {
            // Several scale model numbers, matched either exactly (ignoring case, including the
            // bare 112) or by substring in the branches that follow, all map to InterConnection.
            saleType = SaleType.InterConnection;
        } else if (modelNumber.contains("LS112-B")) {
            saleType = SaleType.InterConnection;
        }
        else if (modelNumber.contains("LS212-B")) {
            saleType = SaleType.InterConnection;
        } else if (modelNumber.contains("LS213-B")) {
            saleType = SaleType.InterConnection;
        } else if (modelNumber.contains("LS113-B")) {
            saleType = SaleType.InterConnection;
        } else if (modelNumber.contains("LS208-B1")) {
            saleType = SaleType.InterConnection;
        } else if (modelNumber.equals("LS108-FG")) {
            saleType = SaleType.S1;
        } else if (modelNumber.equals("LS110-FG")) {
            saleType = SaleType.S3;
        } else if (modelNumber.equals("LS210-AG")) {
            saleType = SaleType.S5;
        } else if (modelNumber.equals("LS210-FG")) {
            saleType = SaleType.S7;
        } else if (modelNumber.equals("LS109-FG")) {
            saleType = SaleType.Q3;
        } else if (modelNumber.equals("LS208-FG")) {
            saleType = SaleType.MelodyWifi;
        } else if (modelNumber.equals("LS426-F")) {
            saleType = SaleType.MamboAir;
        } else if (modelNumber.equals("LS428-F")) {
            saleType = SaleType.Mambo3;
        }

        return saleType;
    }

    /**
     * 是否为LS110-F或LS210系列型号
     */
    public static boolean isSpecialModel(String modelNumber) {
        // True for exactly LS110-F or any model containing LS210, e.g. LS210-AG; LS110-FG is false
        // because the first test is exact, and null or empty input is false.
        if (!TextUtils.isEmpty(modelNumber)) {
            if (modelNumber.equals("LS110-F") || modelNumber.contains("LS210")) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesSearchType(LSESearchDeviceType[] types, ScanDevice scanDevice) {
        // toSearchDeviceType is recomputed for each entry and the first equal type returns true;
        // an empty array returns false.
        for (LSESearchDeviceType type : types) {
            boolean isMatched = type == toSearchDeviceType(scanDevice);
            if (isMatched) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转成SDK的搜索蓝牙类型
     */
    public static LSESearchDeviceType toSearchDeviceType(ScanDevice scanDevice) {
        LSESearchDeviceType type = null;
        try {
            String name = scanDevice.getName();
            LSDeviceType deviceType = scanDevice.getDeviceType();
            // These tests check whether the scanned name is a substring of the literal, not the
            // reverse, so a shorter name found inside the literal, even an empty one, also
            // matches; a null name throws inside contains and is caught below.
            if (deviceType == LSDeviceType.WRIST_BAND && "ziva plus".contains(name)) {
                type = LSESearchDeviceType.MamboMid;
            } else if (deviceType == LSDeviceType.WEIGHT_SCALE || deviceType == LSDeviceType.FAT_SCALE) {
                // Appending a pipe and searching the pipe-separated list makes a name match only
                // where it ends at a separator: LS113-B becomes LS113-B| and is found, while
                // LS208-B becomes LS208-B|, which is absent because the list holds LS208-B1|.
                String nameStrs = scanDevice.getName() + "|";
                if ("LS112-B|LS113-B|LS212-B|LS208-B1|LS213-B|".contains(nameStrs)) {
                    type = LSESearchDeviceType.InterConnection;
                }
            } else if (deviceType == LSDeviceType.WRIST_BAND) {
                if ("LS band 3".contains(name)) {
                    type = LSESearchDeviceType.Mambo3;
                }
            }
        } catch (Exception ex) {
            // Any exception, such as one from a null scanDevice or name, is printed and the method
            // returns null.
            ex.printStackTrace();
        }
        return type;
    }
}
