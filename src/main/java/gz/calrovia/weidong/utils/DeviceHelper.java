/*
 * Static helpers built on the DeviceManager singleton and the logged-in user id from
 * LogicServices: they check bound devices and device history, run the scan-based and
 * serial-number-based binding flows, render QR bitmaps, pick icon resources, format serial numbers
 * and read a few system states. The binding flows query DeviceManager asynchronously and finish in
 * its callbacks. In a callback the helpers check whether the device is already bound or has
 * pedometer history, bind by QR code for scales and blood pressure monitors, and then start the
 * matching device screen. The class keeps no state of its own; the only shared state is the
 * singleton LoadingManager indicator, which a flow opens and most of its callback paths close.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.calrovia.component.devicemanager.callback.DeviceInfoCallback;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBloodPressureActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceConnectActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static and the class holds no fields. Each device list is read from
 * DeviceManager at call time, so results always reflect the current login user.
 */
public class DeviceHelper {

    /**
     * Returns true when the device's id equals the id of any device bound to the logged-in user. A
     * null context, a null device or an empty id returns false before any lookup. The context is
     * only null-checked here and is never used.
     */
    public static boolean isDeviceBound(Context context, Device qrDevice) {
        if (qrDevice == null || context == null || TextUtils.isEmpty(qrDevice.getId())) {
            return false;
        }

        // A null or empty bound list falls through to false; the loop stops at the first id match.
        List<Device> devices = DeviceManager.getInstance().getBoundDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
        if (devices != null && !devices.isEmpty()) {
            for (Device device : devices) {
                if (qrDevice.getId().equals(device.getId()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Like isDeviceBound, but matches a serial number against each bound device's MAC rather than
     * its id; a null serial number or a null context returns false.
     */
    public static boolean isDeviceBoundBySn(Context context, String sn) {
        if (sn == null || context == null) {
            return false;
        }

        List<Device> devices = DeviceManager.getInstance().getBoundDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
        if (devices != null && !devices.isEmpty()) {
            for (Device device : devices) {
                // The serial number is normalised by removing colons and lower-casing, while the
                // stored MAC is compared as it is. For example, "AA:BB:CC:DD:EE:FF" becomes
                // "aabbccddeeff" and matches only a MAC stored in that exact form.
                if (sn.replace(":", "").toLowerCase().equals(device.getMac()))
                    return true;
            }
        }
        return false;
    }

    /**
     * 检测是否有计步器历史
     *
     * @param context
     * @param device
     */
    public static boolean checkPedometerHistory(Context context, Device device) {
        if (device == null || context == null) {
            return false;
        }

        boolean isShow = false;

        DeviceType deviceType = device.getDeviceType();
        // This uses the full per-user device list from getDevicesByUserId, not the bound-only list
        // used by the bound checks.
        List<Device> list = DeviceManager.getInstance().getDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
        if (DeviceType.PEDOMETER == deviceType && list != null && list.size() > 0) {
            isShow = true;
            ToastUtils.showTipToast(context, context.getString(R.string.Me_set_up_device_history_dialog_ok));
        }
        return isShow;
    }

    /**
     * The type string is only null-checked and is never compared. Any non-null value together with
     * a non-empty user device list therefore yields true and shows the same tip toast as
     * checkPedometerHistory.
     */
    public static boolean hasPedometerHistory(Context context, String deviceType) {
        if (deviceType == null || context == null) {
            return false;
        }
        boolean isShow = false;

        List<Device> list = DeviceManager.getInstance().getDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
        if (list != null && list.size() > 0) {
            isShow = true;
            ToastUtils.showTipToast(context, context.getString(R.string.Me_set_up_device_history_dialog_ok));
        }
        return isShow;
    }

    /**
     * 通过扫描的二维码查询并绑定设备
     */
    public static void bindDeviceByQrCode(final Activity activity, String rawResult) {
        if (activity == null || TextUtils.isEmpty(rawResult))
            return;

        Log.e("rawResult", "" + rawResult);

        // The code is held in a final local so the nested binding callbacks can send the same
        // value in the bind request.
        final String qrcode = rawResult.toString();

        // The indicator is the LoadingManager singleton, so the dismissLoading calls inside the
        // callbacks close this same dialog.
        LoadingManager.getInstance().showLoading(activity, activity.getString(R.string.common_processing), true);

        DeviceManager.getInstance().getDeviceByQrcode(qrcode, new DeviceInfoCallback() {

            @Override
            public void onSuccess(final Device device) {

                // 提示设备已被绑定
                if (isDeviceBound(activity, device)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_scan_QR_has_binded_device));
                    LoadingManager.getInstance().dismissLoading();
                    activity.finish();
                    return;
                }

                // 检测计步器的历史
                if (checkPedometerHistory(activity, device)) {
                    LoadingManager.getInstance().dismissLoading();
                    activity.finish();
                    return;
                }

                DeviceType deviceType = device.getDeviceType();
                // Inside the bind callback, the device parameter shadows the looked-up device, so
                // the navigation below uses the device returned by the bind call. When that device
                // is null, nothing else happens in this callback.
                if (deviceType == DeviceType.WEIGHT || deviceType == DeviceType.FAT_SCALE) {
                    DeviceManager.getInstance().bindDeviceByQrcode(LogicServices.getInstance().getLoginManager().getLoginUserId(), qrcode,
                            new DeviceUserCallback() {

                                @Override
                                public void onSuccess(Device device, List<DeviceUser> list) {
                                    if (device != null) {

                                        // 提示打开蓝牙
                                        if (device.isBluetooth() && !DeviceManager.getInstance().isDeviceSupportBle()) {
                                            ToastUtils.showToastById(activity, R.string.home_bluetooth_not_power_on_failed);
                                        }

                                        SaleType saleType = device.getSaleType();
                                        Intent intent = null;
                                        // Both branches open DeviceMelodyActivity with DEVICE_ID.
                                        // For the six listed sale types the company id is also
                                        // fetched, and DEVICE_BIND=true is added when it is empty.
                                        // For example, an S5 with no company id gets both extras,
                                        // while an A3 gets only DEVICE_ID.
                                        if (SaleType.A4Wifi == saleType || SaleType.Q3 == saleType || SaleType.S3 == saleType || SaleType.S7 == saleType || SaleType.S5 == saleType || SaleType.MelodyWifi == saleType) {

                                            String companyID = com.calrovia.component.devicemanager.manager.DeviceManager
                                                    .getInstance().getCompanyId(device.getId());

                                            intent = new Intent(activity,
                                                    DeviceMelodyActivity.class);
                                            intent.putExtra("DEVICE_ID", device.getId());
                                            if (TextUtils.isEmpty(companyID)) {
                                                intent.putExtra("DEVICE_BIND", true);
                                            }
                                        } else {
                                            intent = new Intent(activity,
                                                    DeviceMelodyActivity.class);
                                            intent.putExtra("DEVICE_ID", device.getId());
                                        }
                                        activity.startActivity(intent);
                                        LoadingManager.getInstance().dismissLoading();
                                        // The result must be set before finish() for the caller to
                                        // receive RESULT_OK.
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();

                                        // 关闭设备绑定选择页
                                        if (CalroviaApplication.getInstance() != null) {
                                            List<Activity> openActivities = CalroviaApplication.getInstance().getActivityList();
                                            if (openActivities != null) {
                                                for (Activity openActivity : openActivities) {
                                                    if (openActivity instanceof DeviceBindingChooseActivity) {
                                                        openActivity.finish();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {
                                    ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                                    LoadingManager.getInstance().dismissLoading();
                                    activity.finish();
                                }
                            });
                } else if (deviceType == DeviceType.PEDOMETER) {

                    // Pedometers for which isForeign() is false get the not-supported toast, and
                    // the screen closes without any navigation.
                    if (!device.isForeign()) {
                        LoadingManager.getInstance().dismissLoading();
                        ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                        activity.finish();
                        return;
                    }

                    // The whole Device is passed as the "DEVICE" extra, which requires Device to
                    // be Serializable or Parcelable. The receiving activity reads it under that
                    // key.
                    Intent intent = new Intent(activity,
                            DeviceConnectActivity.class);
                    intent.putExtra("DEVICE", device);
                    activity.startActivity(intent);
                    LoadingManager.getInstance().dismissLoading();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (deviceType == DeviceType.BLOOD_PRESSURE) {
                    // Blood pressure monitors are bound with the scanned QR code before
                    // DeviceBloodPressureActivity opens with the returned device's id.
                    DeviceManager.getInstance().bindDeviceByQrcode(LogicServices.getInstance().getLoginManager().getLoginUserId(), qrcode,
                            new DeviceUserCallback() {

                                @Override
                                public void onSuccess(Device device, List<DeviceUser> list) {
                                    if (device != null) {
                                        Intent intent = new Intent(activity, DeviceBloodPressureActivity.class);
                                        intent.putExtra("DEVICE_ID", device.getId());
                                        activity.startActivity(intent);
                                        LoadingManager.getInstance().dismissLoading();
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {
                                    ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                                    LoadingManager.getInstance().dismissLoading();
                                    activity.finish();
                                }
                            });
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                activity.finish();
            }
        });
    }

    /**
     * Encodes the text as a QR code bitmap of exactly width by height pixels, black modules on
     * white, with a UTF-8 character-set hint. Null or empty text, or a WriterException from the
     * encoder, returns null.
     */
    public static final Bitmap createQrBitmap(String info, int width, int height) {
        Bitmap bitmap = null;
        int codeWidth = width;
        int codeHeight = height;
        try {
            if (info != null && !"".equals(info) && info.length() >= 1) {
                Hashtable hst = new Hashtable<EncodeHintType, String>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix martix = writer.encode(info, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hst);
                // The pixel buffer is row-major: pixel (x, y) goes to index y*width + x. For
                // example, with a width of 200 the pixel at x=3, y=2 lands at index 403. setPixels
                // uses the same width as its stride, so rows line up.
                int[] pixes = new int[codeWidth * codeHeight];
                for (int y = 0; y < codeHeight; y++) {
                    for (int x = 0; x < codeWidth; x++) {
                        if (martix.get(x, y)) {
                            pixes[y * codeWidth + x] = 0xff000000;
                        } else {
                            pixes[y * codeWidth + x] = 0xffffffff;
                        }
                    }
                }

                bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixes, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            }
        } catch (WriterException e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Counts every device listed for the given user id, not only bound ones; a null list counts as
     * 0.
     */
    public static int getDeviceCount(long userId) {
        int count = 0;
        List<Device> list = DeviceManager.getInstance().getDevicesByUserId(userId);
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    /**
     * 通过扫描的二维码查询设备，结果交给回调处理
     */
    public static void searchDeviceByQrCode(final Activity activity, String rawResult, DeviceInfoCallback callback) {
        if (activity == null || TextUtils.isEmpty(rawResult))
            return;

        Log.e("rawResult", "" + rawResult);

        String qrcode = rawResult.toString();
        DeviceManager.getInstance().getDeviceByQrcode(qrcode, callback);
    }

    /**
     * Looks the device up by serial number. Pedometers go through the bound, history and isForeign
     * checks before DeviceConnectActivity opens. Weight and fat scales are refused for serial
     * entry. Blood pressure monitors are bound and opened. Unknown types get the
     * serial-not-existed toast. Apart from a successful blood pressure bind and its failure
     * callback, these paths leave the activity open.
     */
    public static void bindDeviceBySn(final Activity activity, String sn) {
        if (activity == null || TextUtils.isEmpty(sn)) return;

        Log.e("sn", "" + sn);
        LoadingManager.getInstance().showLoading(activity, activity.getString(R.string.device_sn_checking), true);

        DeviceManager.getInstance().getDeviceBySn(sn, new DeviceInfoCallback() {

            @Override
            public void onSuccess(Device device) {
                DeviceType deviceType = device.getDeviceType();
                // The order of checks matters: an already-bound pedometer returns before the
                // history check, so it never triggers the history toast.
                if (deviceType == DeviceType.PEDOMETER) {
                    // 提示设备已被绑定
                    if (isDeviceBound(activity, device)) {
                        LoadingManager.getInstance().dismissLoading();
                        ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_scan_QR_has_binded_device));
                        return;

                    }

                    // 检测计步器的历史
                    if (checkPedometerHistory(activity, device)) {
                        LoadingManager.getInstance().dismissLoading();
                        return;
                    }

                    if (!device.isForeign()) {
                        LoadingManager.getInstance().dismissLoading();
                        ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                        return;
                    }

                    Intent intent = new Intent(activity, DeviceConnectActivity.class);
                    intent.putExtra("DEVICE", device);
                    activity.startActivity(intent);
                    // Unlike the QR path, the pedometer branch does not finish the activity.
                    LoadingManager.getInstance().dismissLoading();
                    activity.setResult(Activity.RESULT_OK);
                } else if (deviceType == DeviceType.WEIGHT || deviceType == DeviceType.FAT_SCALE) {
                    LoadingManager.getInstance().dismissLoading();
                    ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                    return;
                } else if (deviceType == DeviceType.BLOOD_PRESSURE) {

                    if (device != null) {
                        // Binding reuses the QR endpoint with the QR code carried by the looked-up
                        // device, so serial entry ends in the same bind request as a scan.
                        DeviceManager.getInstance().bindDeviceByQrcode(LogicServices.getInstance().getLoginManager().getLoginUserId(), device.getQrcode(),
                                new DeviceUserCallback() {

                                    @Override
                                    public void onSuccess(Device device, List<DeviceUser> list) {
                                        if (device != null) {
                                            Intent intent = new Intent(activity, DeviceBloodPressureActivity.class);
                                            intent.putExtra("DEVICE_ID", device.getId());
                                            activity.startActivity(intent);
                                            LoadingManager.getInstance().dismissLoading();
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String msg) {
                                        // For error code 1713 the message from the failure
                                        // callback is shown as given; every other code shows the
                                        // generic not-supported text.
                                        if (errorCode == 1713) {
                                            ToastUtils.showToast(activity, msg);
                                        } else {
                                            ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                                        }
                                        LoadingManager.getInstance().dismissLoading();
                                        activity.finish();
                                    }
                                });
                    }
                } else {
                    LoadingManager.getInstance().dismissLoading();
                    ToastUtils.showToast(activity, activity.getString(R.string.device_sn_not_existed));
                }

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // A failed serial lookup dismisses the indicator and toasts, but keeps the
                // activity open.
                LoadingManager.getInstance().dismissLoading();
                System.out.println("==msg====" + msg);
                ToastUtils.showToast(activity, activity.getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
            }
        });
    }

    /**
     * Maps a sale type to its list icon. The A3 variants and Q3 share one icon, and both A4
     * variants share another. Any sale type not listed keeps the melody icon. A null sale type
     * throws NullPointerException in the enum switch.
     */
    @DrawableRes
    public static int getDeviceIconRes(Device device) {
        int deviceIconRes = R.mipmap.icon_melody;
        switch (device.getSaleType()) {
            case A3:
            case A3F:
            case Q3:
            case A3LCD:
                deviceIconRes = R.mipmap.icon_a3;
                break;
            case A4Wifi:
            case A4Ble:
                deviceIconRes = R.mipmap.icon_a4;
                break;
            case S1:
                deviceIconRes = R.mipmap.icon_s1;
                break;
            case S3:
                deviceIconRes = R.mipmap.icon_s3;
                break;
            case S5:
            
                deviceIconRes = R.mipmap.icon_s5;
                break;
            case S7:
                deviceIconRes = R.mipmap.icon_s7;
                break;
            default:
                break;
        }
        return deviceIconRes;
    }

    @DrawableRes
    public static int getSaleImageRes(SaleType saleType) {
        int resId = 0;
        if (SaleType.Bonbon == saleType) {
            resId = R.mipmap.device_bonbonc;
        } else if (SaleType.BonbonC == saleType) {
            resId = R.mipmap.device_bonbon;
        } else if (SaleType.Mambo == saleType || SaleType.MamboCall == saleType) {
            resId = R.mipmap.device_mambo;
        } else if (SaleType.MamboHR == saleType) {
            resId = R.mipmap.device_mambo_hr;
        } else if (SaleType.MamboWatch == saleType) {
            resId = R.mipmap.device_mamboplus;
        }
        return resId;
    }

    @DrawableRes
    public static int getBatteryIconRes(int batteryCapacity) {
        int resId = R.mipmap.icon_battery_100;
        if (batteryCapacity <= 5) {
            resId = R.mipmap.icon_battery_0;
        } else if (batteryCapacity <= 20) {
            resId = R.mipmap.icon_battery_20;
        } else if (batteryCapacity <= 50) {
            resId = R.mipmap.icon_battery_50;
        } else if (batteryCapacity <= 90) {
            resId = R.mipmap.icon_battery_75;
        }
        return resId;
    }

    /**
     * 将用户输入按4位一组用空格分隔
     *
     * @param data
     * @return
     */
    public static String formatSnWithSpaces(@NonNull String data) {
        // The initial capacity is only a sizing hint; the builder grows to fit the added spaces.
        StringBuilder sb = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            if (i % 4 == 0 && i != 0) {
                sb.append(" ");
            }
            sb.append(data.charAt(i));
        }
        return sb.toString();
    }

    /**
     * A thread with no Looper gets null from myLooper(), which never equals the main looper, so
     * the method returns false.
     */
    public static boolean isMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //判断是否在主线程
            return true;
        }
        return false;
    }

    /**
     * A null context does nothing. If the GPS provider is on, this opens the app's own details
     * settings page. Otherwise it opens the location source settings, falls back to the general
     * settings screen if no activity handles that, and shows a failure toast if both fail.
     */
    public static void openLocationSettings(Context mContext) {
        if(mContext!=null){
            if (isGpsEnabled(mContext)) {
                // Only the location branch below sets FLAG_ACTIVITY_NEW_TASK; this app-details
                // intent is started with the caller's context as it is.
                Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(mIntent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // The same intent is reused with only its action changed, so the NEW_TASK flag
                    // set above still applies to the fallback.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showMessageToast(mContext,CalroviaApplication.getInstance().getString(R.string.device_open_setting_fail));
                    }
                }
            }
        }
    }

    /**
     * Only the GPS provider is checked; network-based location being on does not count as enabled.
     */
    public static boolean isGpsEnabled(Context mContext) {
        if (mContext == null) return false;
        LocationManager locationManager = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * True for exactly three sale types, MamboWatch, MamboGold and MamboMT; null or any other type
     * returns false.
     */
    public static boolean isMamboWatchType(SaleType saleType){
        return saleType == SaleType.MamboWatch
                || saleType == SaleType.MamboGold
                || saleType == SaleType.MamboMT;
    }

    /**
     * Returns the value unchanged unless StringUtils.isEmpty reports it empty, in which case it
     * returns "", so callers never get null back.
     */
    public static String getValueOrEmpty(String format, String value){
        return StringUtils.isEmpty(value)?"":value;
    }

    //判断是否有血压计设备
    public static boolean hasBloodPressureDevice(Context context) {
        boolean hasBloodPressure = false;
        if (context != null) {
            List<Device> devices = DeviceManager.getInstance().getBoundDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
            if (devices != null && !devices.isEmpty()) {
                for (int index = 0; index < devices.size(); index++) {
                    Device device = devices.get(index);
                    if (DeviceType.BLOOD_PRESSURE == device.getDeviceType()) {
                        hasBloodPressure = true;
                        break;
                    }
                }
            }
        }

        return hasBloodPressure;
    }

    //血压计设备
    public static List<Device> getBloodPressureDevices() {
        List<Device> allDevices = DeviceManager.getInstance().getBoundDevicesByUserId(LogicServices.getInstance().getLoginManager().getLoginUserId());
        List<Device> devices = new ArrayList<>();

        if (allDevices != null && allDevices.size() > 0) {
            for (Device device : allDevices) {
                if (device.isBloodPressure()) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /**
     * Reads the ACCESSIBILITY_ENABLED secure setting, where only the value 1 counts as enabled. If
     * the setting is missing, the exception is swallowed and the default of 0 makes the result
     * false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        if (accessibilityEnabled != 1) {
            return false;
        }
        return true;
    }


}
