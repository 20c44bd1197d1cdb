/*
 * Maps a device model string, and for one family also its software version, to an LSBProductModel,
 * then answers capability questions for that product and firmware. judgeModel is the core: each
 * query method calls it first, and most also parse a number with getSoftwareVersion and compare it
 * with fixed thresholds. isSupportFunction holds the per-function rules in one switch, and
 * getSupportFunctions runs it over every LSBDeviceFunction. No state is kept, so each call works
 * everything out again from its input strings.
 */
package com.calrovia.sdk.ble.product;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBDeviceFunction;
import com.calrovia.sdk.ble.model.constant.LSBProductModel;

import java.util.ArrayList;
import java.util.List;

public class LSBProductTools {

    /**
     * Uppercases both strings and deletes every "LS" and "-" before a prefix test, so "ls805-g2"
     * becomes "805G2" and matches "LS805-G" ("805G"); whole and part must be non-null.
     */
    private static boolean isEqualsModel(String whole, String part){
        whole = whole.toUpperCase().replace("LS", "").replace("-", "");
        part = part.toUpperCase().replace("LS", "").replace("-", "");
        return whole.startsWith(part);
    }

    /**
     * Tests prefixes in a fixed order and returns the first match, so a longer code must come
     * before its shorter prefix: "LS405-C" normalizes to "405C", which would also match "405", so
     * it is checked first; LS106-C, LS109-F, LS108-B and LS208-B are ordered the same way. A model
     * that matches nothing returns Unknown.
     */
    public static LSBProductModel judgeModel(String model, String softwareVersion) {
        LSBProductModel productModel = LSBProductModel.Unknown;
        // Null or empty model stops here, before any string method runs on it.
        if (TextUtils.isEmpty(model)) {
            return LSBProductModel.Unknown;
        } else if (isEqualsModel(model, "LS805-G")) {
            productModel = LSBProductModel.i3;
        } else if (isEqualsModel(model, "LS805-B")) {
            productModel = LSBProductModel.i5Doctor;
        } else if (isEqualsModel(model, "LS805-H")) {
            productModel = LSBProductModel.i5Gprs;
        } else if (isEqualsModel(model, "LS805-F")) {
            productModel = LSBProductModel.i5Wifi;
        } else if (isEqualsModel(model, "LS808")) {
            productModel = LSBProductModel.i6;
        } else if (isEqualsModel(model, "LS812")) {
            productModel = LSBProductModel.i8;
        } else if (isEqualsModel(model, "LS407")) {
            productModel = LSBProductModel.Bonbon;
        } else if (isEqualsModel(model, "LS410")) {
            productModel = LSBProductModel.BonbonC;
        } else if (isEqualsModel(model, "LS405-C")) {
            productModel = LSBProductModel.MamboHRPlus;
        } else if (isEqualsModel(model, "LS405")) {
            // For LS405 the digits start at the third character, unlike getSoftwareVersion, which
            // starts at the second; e.g. "XY65" gives "65", so 65 >= 60 returns MamboHR.
            if (!TextUtils.isEmpty(softwareVersion) && softwareVersion.length() > 2) {
                //截取软件版本号
                String version = softwareVersion.substring(2);
                // isDigitsOnly can still pass a digit run too long for an int, so parseInt may
                // throw, and that case returns Mambo.
                if (TextUtils.isDigitsOnly(version)) {
                    //解析软件版本号
                    int versionInt = 0;
                    try {
                        versionInt = Integer.parseInt(version);
                    } catch (Exception e) {
                        return LSBProductModel.Mambo;
                    }
                    //无强提醒，无心率
                    if (versionInt <= 19) {
                        return LSBProductModel.Mambo;
                    }
                    //有强提醒，无心率
                    if (27 < versionInt && versionInt <= 59) {
                        return LSBProductModel.MamboCall;
                    }
                    //有强提醒，有心率
                    if (versionInt >= 60) {
                        return LSBProductModel.MamboHR;
                    }
                }
            }
            // Reached for parsed values 20 through 27, which fall in none of the three ranges, and
            // for a version that is null, too short or not all digits.
            productModel = LSBProductModel.Mambo;
        }
        //mambo watch
        else if (isEqualsModel(model, "LS415")) {
            productModel = LSBProductModel.MamboWatch;
        }
        //脂肪称传感器 A3 LCD
        else if (isEqualsModel(model, "LS106-C")) {
            productModel = LSBProductModel.A3LCD;
        }
        //脂肪称传感器 A3
        else if (isEqualsModel(model, "LS106")) {
            productModel = LSBProductModel.A3;
        }
        //脂肪称传感器 Q3
        else if (isEqualsModel(model, "LS109-F")) {
            productModel = LSBProductModel.Q3;
        }
        // 脂肪称传感器A3
        else if (isEqualsModel(model, "LS109")) {
            productModel = LSBProductModel.A3;
        }
        // 脂肪称传感器S3（WiFi版本）
        else if (isEqualsModel(model, "LS110-F")) {
            productModel = LSBProductModel.S3;
        }
        // 体脂秤S1
        else if (isEqualsModel(model, "LS108-B")) {
            productModel = LSBProductModel.S1;
        }
        // 脂肪称传感器S3（蓝牙版本）
        else if (isEqualsModel(model, "LS108")) {
            productModel = LSBProductModel.S3;
        }
        // 脂肪称传感器A4（蓝牙版本）
        else if (isEqualsModel(model, "LS111-B")) {
            productModel = LSBProductModel.A4Ble;
        }
        // 脂肪称传感器A4（WIFI版本）
        else if (isEqualsModel(model, "LS111-F")) {
            productModel = LSBProductModel.A4Wifi;
        }
        // 绅士体脂秤S7
        else if (isEqualsModel(model, "LS210-F")) {
            productModel = LSBProductModel.S7;
        }
        // 绅士体脂秤S5
        else if (isEqualsModel(model, "LS210-A")) {
            productModel = LSBProductModel.S5;
        }
        else if (isEqualsModel(model, "LS208-B")) {
            productModel = LSBProductModel.MelodyBle;
        }
        //Melody Wi-Fi版本
        else if (isEqualsModel(model, "LS208")) {
            productModel = LSBProductModel.MelodyWifi;
        }
        //脂肪称传感器A3F
        else if (isEqualsModel(model, "LS207-B")) {
            productModel = LSBProductModel.A3F;
        } else if (isEqualsModel(model, "LS202-B")) {
            productModel = LSBProductModel.LS202;
        } else if (isEqualsModel(model, "LS206-B")) {
            productModel = LSBProductModel.LS206;
        } else if (isEqualsModel(model, "LS417-")) {
            productModel = LSBProductModel.MamboMT;
        } else if (isEqualsModel(model, "LS418-")) {
            productModel = LSBProductModel.MamboGold;
        } else if (isEqualsModel(model,"421")) {
            productModel = LSBProductModel.MamboDD;
        } else if (isEqualsModel(model,"422")) {
            productModel = LSBProductModel.MamboMid;
        } else if (isEqualsModel(model, "LS112-B")) {
            productModel = LSBProductModel.InterConnection;
        } else if (isEqualsModel(model,"426")){
            productModel = LSBProductModel.MamboAir;
        } else if (model.contains("428")){
            productModel = LSBProductModel.Mambo3;
        }
        return productModel;
    }

    /**
     * 获取设备支持的功能列表
     */
    public static List<LSBDeviceFunction> getSupportFunctions(String deviceModel, String softwareVersion) {
        // The result follows the enum's declaration order and is a new list on each call;
        // judgeModel runs again for every function, and an Unknown model yields an empty list.
        List<LSBDeviceFunction> list = new ArrayList<>();
        LSBDeviceFunction[] functions = LSBDeviceFunction.values();
        for (LSBDeviceFunction function : functions) {
            if (isSupportFunction(function, deviceModel, softwareVersion)) {
                list.add(function);
            }
        }
        return list;
    }

    /**
     * 是否支持功能
     */
    public static boolean isSupportFunction(LSBDeviceFunction function, @NonNull LSBDevice device) {
        // Reads the device's model and software version and applies the string-based rules below;
        // device must be non-null.
        return isSupportFunction(function, device.getModel(), device.getSoftwareVersion());
    }

    /**
     * 是否支持功能
     */
    public static boolean isSupportFunction(LSBDeviceFunction function, String deviceModel, String softwareVersion) {
        // Starts false, so an Unknown product, or a function with no case in the switch, returns
        // false.
        boolean result = false;
        LSBProductModel productModel = judgeModel(deviceModel, softwareVersion);
        if (productModel != LSBProductModel.Unknown) {
            // Uses getSoftwareVersion, which drops one leading character; the LS405 check in
            // judgeModel drops two.
            int version = getSoftwareVersion(softwareVersion);
            switch (function) {
                case Call:
                    // Every known product passes except the four named here.
                    result = !LSBProductModel.Bonbon.equals(productModel) &&
                            !LSBProductModel.BonbonC.equals(productModel) &&
                            !LSBProductModel.Mambo.equals(productModel) &&
                            !LSBProductModel.InterConnection.equals(productModel);
                    break;
                case Message:
                case MSG_SMS:
                case MSG_WECHAT:
                    // Six newer products support all three message types outright; MamboWatch
                    // supports only Message, and only from a minimum version, e.g. "A5" parses to
                    // 5, which meets the foreign threshold of 5.
                    if (LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.MamboDD.equals(productModel) ||
                            LSBProductModel.Mambo3 == productModel ||
                            LSBProductModel.MamboHRPlus.equals(productModel)
                    ) {
                        result = true;
                    } else if (LSBProductModel.MamboWatch.equals(productModel) &&
                            (function == LSBDeviceFunction.Message)) {
                        if (isForeign(deviceModel, productModel)) {
                            result = version >= 5;
                        } else if (isChina(deviceModel, productModel)) {
                            result = version >= 810;
                        } else {
                            result = version >= 5;
                        }
                    }
                    break;
                case MSG_LINE:
                case MSG_GMAIL:
                case MSG_WHATSAPP:
                    // For a foreign model, MamboGold and MamboMT need version 67 or more and
                    // MamboDD always passes; otherwise only a non-China Mambo3 passes, so Mambo3
                    // gets nothing on the foreign path.
                    boolean isForeign = isForeign(deviceModel, productModel);
                    if (isForeign) {
                        if (((LSBProductModel.MamboGold.equals(productModel) || LSBProductModel.MamboMT.equals(productModel))
                                && version >= 67) || LSBProductModel.MamboDD.equals(productModel)) {
                            result = true;
                        }
                    } else {
                        boolean isChina = isChina(deviceModel, productModel);
                        if (!isChina && LSBProductModel.Mambo3 == productModel) {
                            result = true;
                        }
                    }
                    break;
                case Sedentary:
                    // Excludes the LS405 family, Bonbon, BonbonC and InterConnection; every other
                    // known product passes.
                    result = !LSBProductModel.Bonbon.equals(productModel) &&
                            !LSBProductModel.BonbonC.equals(productModel) &&
                            !LSBProductModel.Mambo.equals(productModel) &&
                            !LSBProductModel.MamboCall.equals(productModel) &&
                            !LSBProductModel.MamboHR.equals(productModel) &&
                            !LSBProductModel.InterConnection.equals(productModel);
                    break;
                case AlarmClock:
                    // The label check is ORed in, so a product excluded by the first list still
                    // passes when isSupportAlarmClockLabel says so.
                    boolean supportAlarmClockLabel = isSupportAlarmClockLabel(deviceModel, softwareVersion);
                    result = (!LSBProductModel.Bonbon.equals(productModel) &&
                            !LSBProductModel.BonbonC.equals(productModel) &&
                            !LSBProductModel.Mambo.equals(productModel) &&
                            !LSBProductModel.InterConnection.equals(productModel)) | supportAlarmClockLabel;
                    break;
                case NightMode:
                case ScreenContent:
                    if (LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboDD.equals(productModel) ||
                            LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.Mambo3.equals(productModel) ||
                            LSBProductModel.MamboHRPlus.equals(productModel)){
                        result = true;
                    }
                    break;
                case WristStyle:
                case ScreenDirection:
                    if (LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboDD.equals(productModel)){
                        result = true;
                    }
                    break;
                case DialStyle:
                case Weather:
                    if (LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.Mambo3.equals(productModel)||
                            LSBProductModel.MamboHRPlus.equals(productModel)){
                        result = true;
                    }
                    break;
                case HeartRateAlert:
                    if (LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.Mambo3.equals(productModel)){
                        result = true;
                    }
                    break;
                case HeartRateRange:
                    // MamboWatch needs version 810 or more, e.g. "A809" parses to 809 and fails;
                    // the other three pass at any version.
                    if ((LSBProductModel.MamboWatch.equals(productModel) &&
                            version >= 810) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboMid.equals(productModel)) {
                        result = true;
                    }
                    break;
                case HeartRateMeasure:
                    // MamboWatch passes here from version 828, and the switch check below returns
                    // true for 827 or lower, so MamboWatch ends up true at every version.
                    if (LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.Mambo3.equals(productModel) ||
                            LSBProductModel.MamboHRPlus.equals(productModel) ||
                            (LSBProductModel.MamboWatch.equals(productModel) && version >= 828)) {
                        result = true;
                    }
                    result |= isSupportHeartRateSwitch(deviceModel, softwareVersion);
                    break;
                case UserInfo:
                    // MamboCall is allowed only from version 52, e.g. "X51" parses to 51 and
                    // returns false; the other four listed products are always excluded.
                    result = !LSBProductModel.Mambo.equals(productModel) &&
                            !LSBProductModel.Bonbon.equals(productModel) &&
                            !LSBProductModel.BonbonC.equals(productModel) &&
                            !(LSBProductModel.MamboCall.equals(productModel) && version < 52) &&
                            !LSBProductModel.InterConnection.equals(productModel);
                    break;
                case WeightUnit:
                    // Only InterConnection reports this; every other product returns false.
                    result = LSBProductModel.InterConnection.equals(productModel);
                    break;
                case StepEncourage:
                    if (LSBProductModel.MamboWatch.equals(productModel) ||
                            LSBProductModel.MamboMT.equals(productModel) ||
                            LSBProductModel.MamboGold.equals(productModel) ||
                            LSBProductModel.MamboDD.equals(productModel)) {
                        result = true;
                    }
                    break;
                case Encourage:
                    if (LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.MamboAir.equals(productModel)||
                            LSBProductModel.Mambo3.equals(productModel) ||
                            LSBProductModel.MamboHRPlus.equals(productModel)) {
                        result = true;
                    }
                    break;
                case GPSStatus:
                    if (LSBProductModel.MamboMid.equals(productModel)||
                            LSBProductModel.Mambo3.equals(productModel)) {
                        result = true;
                    }
                    break;
                case HourSystem:
                    // MamboMT and MamboGold need version 58 or more; MamboDD is added only when
                    // the model counts as foreign.
                    if ((LSBProductModel.MamboMT.equals(productModel) &&
                            version >= 58)
                            ||
                            (LSBProductModel.MamboGold.equals(productModel) && version >= 58)
                            || LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.Mambo3.equals(productModel) ||
                            LSBProductModel.MamboHRPlus.equals(productModel)) {
                        result = true;
                    }
                    if (isForeign(deviceModel, productModel)) {
                        result |= LSBProductModel.MamboDD.equals(productModel);
                    }
                    break;
                case DistanceUnit:
                    if ((LSBProductModel.MamboMT.equals(productModel) &&
                            version >= 58)
                            ||
                            (LSBProductModel.MamboGold.equals(productModel) && version >= 58)
                            || LSBProductModel.MamboMid.equals(productModel) ||
                            LSBProductModel.MamboHRPlus.equals(productModel)) {
                        result = true;
                    }
                    // Unlike HourSystem, Mambo3 passes only through the foreign check, together
                    // with MamboDD.
                    if (isForeign(deviceModel, productModel)) {
                        result |= LSBProductModel.MamboDD.equals(productModel);
                        result |= LSBProductModel.Mambo3.equals(productModel);
                    }
                    break;
                case PaceParam:
                    // Only MamboMid passes, whatever the version.
                    result = LSBProductModel.MamboMid.equals(productModel);
                    break;
                case SwimParam:
                    if (LSBProductModel.MamboMid.equals(productModel)||
                            LSBProductModel.Mambo3.equals(productModel)) {
                        result = true;
                    }
                    break;
            }
        }
        return result;
    }

    private static boolean isForeign(String model, LSBProductModel productModel) {
        // Returns true for any model and product passed in.
        return true;
    }

    private static boolean isChina(String model, LSBProductModel productModel) {
        // Returns false for any model and product passed in.
        return false;
    }

    /**
     * 获取软件版本号
     */
    public static int getSoftwareVersion(String softwareVersion) {
        // Drops the first character and parses the rest, e.g. "A058" gives 58; null, a string of
        // one character or less, or a remainder that is not an int gives 0.
        int result = 0;
        if (softwareVersion != null && softwareVersion.length() > 1) {
            //截取软件版本号数字部分
            String versionString = softwareVersion.substring(1);
            //解析软件版本号
            try {
                result = Integer.parseInt(versionString);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 闹钟是否支持设置标签
     */
    public static boolean isSupportAlarmClockLabel(String model, String firmware) {
        // Foreign models need MamboMT or MamboGold at firmware 67 or more, or MamboMid,
        // MamboHRPlus or Mambo3; China models use the same list with a threshold of 59; any other
        // model passes only as Mambo3.
        boolean result = false;
        LSBProductModel productModel = judgeModel(model, firmware);
        int firmwareVersion = getSoftwareVersion(firmware);
        boolean isForeign = isForeign(model, productModel);
        if (isForeign) {
            if ((LSBProductModel.MamboMT.equals(productModel) && firmwareVersion >= 67) ||
                    (LSBProductModel.MamboGold.equals(productModel) && firmwareVersion >= 67) ||
                    LSBProductModel.MamboMid.equals(productModel) ||
                    LSBProductModel.MamboHRPlus.equals(productModel) ||
                    LSBProductModel.Mambo3.equals(productModel)) {
                result = true;
            }
        } else {
            boolean isChina = isChina(model, productModel);
            if (isChina) {
                if ((LSBProductModel.MamboMT.equals(productModel) && firmwareVersion >= 59) ||
                        (LSBProductModel.MamboGold.equals(productModel) && firmwareVersion >= 59) ||
                        LSBProductModel.MamboMid.equals(productModel) || LSBProductModel.MamboHRPlus.equals(productModel) ||
                        LSBProductModel.Mambo3.equals(productModel)) {
                    result = true;
                }
            } else if (LSBProductModel.Mambo3 == productModel){
                result = true;
            }
        }

        return result;
    }

    /**
     * 心率开关是否需要单独调用
     */
    public static boolean isSupportHeartRateSwitch(String model, String firmware) {
        LSBProductModel productModel = judgeModel(model, firmware);
        int firmwareVersion = getSoftwareVersion(firmware);
        // True only for MamboWatch at firmware 827 or lower, e.g. "A827" gives true and "A828"
        // gives false; HeartRateMeasure ORs this in.
        return LSBProductModel.MamboWatch.equals(productModel) && firmwareVersion <= 827;
    }

    /*
    * 判断该产品是否支持随机配对
     */
    public static boolean isSupportRandomPair(String model, String firmware) {
        // Firmware affects judgeModel only for the LS405 family, which is neither product here, so
        // the result depends on the model alone.
        LSBProductModel productModel = judgeModel(model, firmware);
        return LSBProductModel.MamboMid.equals(productModel) ||
                LSBProductModel.Mambo3.equals(productModel);
    }

    /**
     * 是否支持读取电池电量
     */
    public static boolean isSupportReadBattery(String deviceModel, String softwareVersion) {
        // judgeModel returns a non-null constant in every branch, so equals can be called on it
        // directly; Unknown and the LS405 family return false.
        LSBProductModel productModel = judgeModel(deviceModel,softwareVersion);
        return productModel.equals(LSBProductModel.MamboWatch) ||
                productModel.equals(LSBProductModel.MamboMT) ||
                productModel.equals(LSBProductModel.MamboGold) ||
                productModel.equals(LSBProductModel.MamboDD) ||
                productModel.equals(LSBProductModel.MamboMid) ||
                productModel.equals(LSBProductModel.InterConnection) ||
                productModel.equals(LSBProductModel.MamboAir) ||
                productModel.equals(LSBProductModel.Mambo3) ||
                productModel.equals(LSBProductModel.MamboHRPlus);
    }
}
