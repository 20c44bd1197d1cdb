/*
 * Shows one device's QR code, formatted serial number, name and icon, and can save that card as a
 * PNG file in the camera directory. onCreate lays out the screen and finds the views, and only
 * then does initData look up the device from the DEVICE_ID intent extra and fill them in. The save
 * handler reports a click event chosen by the DEVICE_TYPE extra, renders the container view
 * through saveViewToFile and shows a toast with either the saved path or a failure message.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.SystemUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 展示设备二维码，可保存到手机
 */
public class DeviceQrcodeActivity extends BaseActivity {
    private ImageView qrcodeView;
    private TextView snView;
    private View container;
    private Bitmap qrcodeBitmap;
    private int thumbSize;
    private int qrSize;
    private Device device;
    private String deviceType;
    /**
     * Key of the intent extra read in initData; only the value "BALANCE" changes behaviour, by
     * choosing which click event is reported on save.
     */
    private final String deviceTypeKey = "DEVICE_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_qrcode);
        initViews();
        initData();
    }

    private void initViews() {
        container = findViewById(R.id.adq_container_ll);
        qrcodeView = (ImageView) findViewById(R.id.deviceQrcode);
        snView = (TextView) findViewById(R.id.deviceSN);
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("DEVICE_ID");
        // The device is looked up by the id extra, and every later line of this method reads from
        // this record.
        device = DeviceManager.getInstance().getDevice(deviceId);
        deviceType = getIntent().getStringExtra(deviceTypeKey);
        snView.setText(getString(R.string.Me_set_up_device_sn) + ":" + DeviceHelper.formatSnWithSpaces(device.getSn()));
        thumbSize = ScreenUtils.dpToPx(this, 200);
        qrSize = ScreenUtils.dpToPx(this, 200);
        // The QR bitmap is drawn from the device's QR string at 200dp square in pixels and set as
        // the view background, so it is stretched to the view's bounds.
        qrcodeBitmap = DeviceHelper.createQrBitmap(device.getQrcode(), qrSize, qrSize);
        qrcodeView.setBackground(new BitmapDrawable(qrcodeBitmap));

        ((TextView) findViewById(R.id.adq_device_name_tv)).setText(device.getName());
        ImageView imageView = (ImageView) findViewById(R.id.qdq_device_icon_iv);
        // The icon URL is built for a 60dp by 60dp image and shown rounded.
        ImageLoadUtils.displayRoundedImageDefault(ImageUrlUtils.buildImageUrl(device.getDefaultImgUrl(), DensityUtils.dipToPx(this,60.0F),DensityUtils.dipToPx(this,60.0F)),imageView);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.Me_lifesensebandsetting_QR_code_tittle);
    }

    /**
     * Renders the view into a bitmap, writes it as a PNG named fileName plus the format string
     * into the camera directory, replacing any file of that name, and asks the media scanner to
     * index it; returns the absolute path, or null if any step throws, since every Throwable is
     * caught.
     */
    private String saveViewToFile(View view, String fileName) {
        String path = null;
        try {
            // The bitmap takes the view's current laid-out size; an unmeasured view has zero
            // width, createBitmap then throws and the method returns null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            String rootDirPath = SystemUtils.getCameraDirPath();
            File rootDir = new File(rootDirPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File imgFile = new File(rootDirPath, fileName + getString(R.string.device_img_format));
            if (imgFile.exists()) {
                imgFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(imgFile);
            // PNG is lossless, so compress ignores the quality value 85.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
            outputStream.flush();
            outputStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imgFile));
            this.sendBroadcast(intent);
            path = imgFile.getAbsolutePath();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return path;
    }

    public void onSaveQrCodeClick(View view) {
        if (deviceType != null && deviceType.equals("BALANCE")) {
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "balance_qrcode_function_savetophone_click", null, null, null, null);
        } else {
            LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "wristband_qrcode_function_savetophone_click", null, null, null, null);
        }
        // The whole container, with name, icon and serial number, is saved under the device name,
        // so saving the same device again overwrites the earlier file.
        String path = saveViewToFile(container, device.getName());
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showIconToast(this, R.mipmap.icon_save_failed, R.string.hint_qrcode_save_failed);
        } else {
            ToastUtils.showIconToast(this, R.mipmap.icon_save_success, getString(R.string.Me_lifesensebandsetting_QR_code_save_pic) + path);
        }
    }
}
