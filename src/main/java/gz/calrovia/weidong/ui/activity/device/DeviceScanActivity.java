/*
 * Runs a camera QR scanner and, when a code is read from the preview or decoded from a picked
 * image, routes it through a doctor-relation lookup and then a device search and pairing.
 * onResume, the surface callbacks and initCamera bring up the camera and map the on-screen crop
 * box into camera coordinates. handleScanResult and the image-picker path both store the code in
 * scannedCode and ask the doctor manager for its relation. onQrRelationLoaded, onQrRelationFailed
 * and onDeviceFound then decide which screen to open next, and most outcomes finish this activity.
 * A "group" type extra switches several of these steps to a separate branch.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.MainThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.callback.DeviceSearchCallback;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.callback.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.callback.group.ToggleCallback;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.doctor.manager.QrRelationListener;
import gz.calrovia.weidong.logic.doctor.module.DoctorAndQrRlation;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;
import gz.calrovia.weidong.ui.activity.device.decode.CaptureActivityHandler;
import gz.calrovia.weidong.ui.activity.device.decode.QrBitmapDecoder;
import gz.calrovia.weidong.ui.activity.device.decode.ScanSessionHelper;
import gz.calrovia.weidong.ui.activity.doctor.web.DoctorWebViewActivity;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the surface, click, device-search, group and QR-relation callbacks itself, so each
 * asynchronous result returns to one of its own methods and can reach the shared fields
 * scannedCode and scanMode.
 */
public class DeviceScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, DeviceSearchCallback, GroupJoinCallback,
        ToggleCallback, QrRelationListener {

    /**
     * Extra key read in onCreate into scanMode; newIntentWithType writes it.
     */
    public static String typeExtraKey = "type";

    /**
     * Created in initCamera only while the field is null, and cleared in onPause so the next
     * resume builds a new one.
     */
    private CaptureActivityHandler captureHandler;

    /**
     * Tracks whether the preview surface exists, so onResume can start the camera at once instead
     * of waiting for surfaceCreated.
     */
    private boolean surfaceReady;

    /**
     * Told about each camera scan through onActivity and shut down in onDestroy.
     */
    private ScanSessionHelper scanSessionHelper;

    /**
     * Built once by initBeepSound and reused for every scan; it stays null if loading the sound
     * fails.
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each resume, true only while the ringer mode is normal.
     */
    private boolean beepEnabled;
    /**
     * Set to true on every resume; playBeepAndVibrate checks it before vibrating.
     */
    private boolean vibrateEnabled;
    private SurfaceHolder surfaceHolder;

    /**
     * Crop box in camera-resolution pixels, null until initCamera first succeeds.
     */
    private Rect cropRect;
    public void setCropComputed(boolean cropComputed) {
        this.cropComputed = cropComputed;
    }
    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * Hold the same crop box as cropRect, split into parts and written in initCamera.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;

    private TextView historyText;
    private TextView buyText;
    private String picturePath;
    /**
     * Set to true once initCamera has computed the crop box.
     */
    private boolean cropComputed = false;
    /**
     * Last code read from camera or image; the relation lookup, device search, pairing and doctor
     * URL all reuse it after their asynchronous callbacks return.
     */
    private String scannedCode;

    /**
     * The right header text opens the album picker, because the right click listener is this
     * activity and onClick handles layout_right.
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.Me_set_up_device_scan_QR_TITLE));
        setHeader_RightText(getString(R.string.Me_set_up_device_scan_QR_album));
        setHeader_RightClickListener(this);
    }


    /**
     * Adds no type extra, so scanMode is null and the device flow runs.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,DeviceScanActivity.class);
    }

     /**
      * Passing "group" hides the history link and switches scan handling to the group branch.
      */
     public static Intent newIntentWithType(Context context, String type) {
         Intent intent = new Intent(context, DeviceScanActivity.class);
         intent.putExtra(typeExtraKey, type);
         return intent;
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_scan);
        setupViews();
        CameraManager.init(getApplication());
        surfaceReady = false;
        scanSessionHelper = new ScanSessionHelper(this);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        historyText = (TextView) findViewById(R.id.history_device_text);
        buyText = (TextView) findViewById(R.id.tv_buy);
        // Null when the intent has no type extra; each check below compares against "group" and
        // treats null as the device flow.
        scanMode = getIntent().getStringExtra(typeExtraKey);
        if(scanMode!=null&&"group".equals(scanMode))
        {
            historyText.setVisibility(View.GONE);
        }

        // The scan line slides from the top of its parent down to 90% of the parent height in 1.5
        // s, then back again, repeating forever at a steady speed.
        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0.90f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);

        // The runtime check applies only from API 23; request code 0 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //request the camera permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant initialises the camera manager again; a denial closes the scanner, because there
        // is nothing to scan without the camera.
        if (requestCode == 0) {
            // an interrupted request delivers empty results
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraManager.init(getApplication());
            } else {
                finish();
            }
        }
    }

    private void setupViews() {
    }

    /**
     * Re-arms the camera on every resume because onPause closes the driver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // When the surface survived the pause, no surfaceCreated will come, so the camera must be
        // opened here; otherwise surfaceCreated opens it.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The beep is allowed only in normal ringer mode, so silent and vibrate modes stay quiet;
        // initBeepSound then builds the player only if it is allowed and not yet built.
        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        initBeepSound();
        vibrateEnabled = true;
    }

    /**
     * Stops the capture handler and clears it before closing the camera driver, so the next
     * initCamera creates a new handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Shuts down the session helper before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        scanSessionHelper.shutdown();
        super.onDestroy();
    }

    /**
     * Handles a code read from the live camera preview.
     */
    public void handleScanResult(String handleURL) {
        Log.e(TAG, "handleURL==" + handleURL);
        if (scanMode != null && "group".equals(scanMode))
        {
            LoadingManager.getInstance().show(DeviceScanActivity.this, getString(R.string.common_processing), true);
        }
        else
        {
            // In the device flow the scan is reported to the session helper and confirmed with
            // sound and vibration before the code is checked.
            scanSessionHelper.onActivity();

            playBeepAndVibrate();
            // A non-empty code is kept in scannedCode and sent for a doctor-relation lookup, which
            // replies through onQrRelationLoaded or onQrRelationFailed while the loading dialog
            // stays up.
            if (isValidCode(handleURL)) {
                scannedCode = handleURL;
                LoadingManager.getInstance().show(DeviceScanActivity.this, getString(R.string.common_processing), true);
                LogicServices.getInstance().getDoctorManager().getGetDoctorsAndQrRlation(scannedCode, this);
            } else {
                // An empty code closes the scanner and shows a toast.
                DeviceScanActivity.this.finish();
                ToastUtils.show(DeviceScanActivity.this, getString(R.string.Me_set_up_device_invalid_qrcode));
            }
        }
    }


    /**
     * Only emptiness is checked here; the content is judged later by the relation lookup and
     * device search.
     */
    private boolean isValidCode(String handleURL) {
        return !StringUtils.isEmpty(handleURL);
    }

    /**
     * Opens the camera and scales the crop layout's frame from screen to camera pixels; the
     * resolution's x and y are swapped because the preview is treated as portrait.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);

            Point cameraResolution = CameraManager.get().getCameraResolution();
            int width = cameraResolution.y;
            int height = cameraResolution.x;
            // Example: camera 1920x1080 gives width 1080 and height 1920; with a 720x1280
            // container and a 500x500 crop at (110, 300), left is 110*1080/720=165, top is
            // 300*1920/1280=450, and both sizes become 750. Multiplying before dividing keeps
            // integer precision.
            int left = cropLayout.getLeft() * width / captureContainer.getWidth();
            int top = cropLayout.getTop() * height / captureContainer.getHeight();
            int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
            int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();
            setCropLeft(left);
            setCropTop(top);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setCropComputed(true);
            Rect rect = new Rect(left, top, left + cropWidth, top + cropHeight);


            setCropRect(rect);
        } catch (IOException e) {
            // On an open failure, or on a runtime error such as dividing by a container size of
            // zero before layout, the method returns before creating the capture handler, so no
            // decoding starts.
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check keeps an existing handler and avoids a second one when initCamera runs
        // again.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Null until initCamera has computed the crop box.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }

    /**
     * The flag check makes the camera open only once for each surface, even if surfaceCreated is
     * called again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Clearing the flag makes the next onResume wait for surfaceCreated instead of using a dead
     * surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Null before initCamera succeeds and after onPause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Prepares the beep from a raw resource on the music stream at half volume;
     * setVolumeControlStream makes the volume keys adjust that same stream.
     */
    private void initBeepSound() {
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.5f, 0.5f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so playBeepAndVibrate skips the sound
                // and a later resume tries again.
                beepPlayer = null;
            }
        }
    }

    /**
     * Plays the beep when it is allowed and loaded, and vibrates for 200 ms when vibration is
     * enabled.
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Rewinds the player after each play, so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Request code 2 marks the history and serial-number screens; onActivityResult closes this
     * scanner when either returns RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy: {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "perchuase_device_click", null, null, null, null);
                break;
            }
            case R.id.layout_left: {
                finish();
                break;
            }
            // Header album button: logs an event, then opens the picker, the same as
            // layout_second.
            case R.id.layout_right:
            {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "photo_device_click", null, null, null, null);
                openImagePicker();
                break;
            }

            case R.id.layout_second:
            {
                openImagePicker();
                break;
            }
            case R.id.layout_first:
            {
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "history_device_click", null, null, null, null);
                Intent intent = new Intent(DeviceScanActivity.this, DeviceHistroyActivity.class);
                startActivityForResult(intent , 2);
                break;
            }
            case R.id.input_sn_text: {
                Intent  intent = new Intent(DeviceScanActivity.this, DeviceInputSnActivity.class);
                startActivityForResult(intent , 2);
                break;
            }
            case R.id.history_device_text:
            {
                Intent intent = new Intent(DeviceScanActivity.this, DeviceHistroyActivity.class);
                startActivityForResult(intent , 2);
                break;
            }
        }
    }

    /**
     * Request code 1 routes the picked image to loadPickedImage; from API 19 the document picker
     * is used, otherwise GET_CONTENT.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= 19)
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        else
            intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Results are handled only when they are RESULT_OK, so a cancelled picker or child screen
     * leaves the scanner open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // A picked image is loaded only when the result carries an intent, whose data URI
                // points to the image.
                case 1:
                {
                    if (data != null) {
                        Uri uri = data.getData();
                        loadPickedImage(uri);
                    }
                    break;
                }
                // A child screen that finished the binding returns RESULT_OK, so the scanner
                // closes as well.
                case 2:
                    if (resultCode == RESULT_OK) {
                        finish();
                    }
                    break;
            }
    }

    /**
     * Resolving the file path runs off the main thread. Toasts and decoding are posted back to the
     * main thread through CalroviaApplication.post.
     */
    private void loadPickedImage(final Uri uri) {
        // The picture path is written to the field from the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty path means the URI could not be resolved to a file, and the user gets a
                // failure toast.
                picturePath = ImageLoadUtils.getRealPathFromUri(DeviceScanActivity.this, uri);
                if (TextUtils.isEmpty(picturePath)) {
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(DeviceScanActivity.this, getString(R.string.Me_set_up_device_find_pic_path_fail));
                        }
                    });

                } else {
                    ImageLoader.getInstance().loadImage("file://" + picturePath, new ImageLoadingListener() {
                        @Override
        public void onLoadingStarted(String imageUri, View view) {
                            Log.e("onLoadingStarted", imageUri);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            Log.e("onLoadingFailed", failReason.getCause() + "");
                            CalroviaApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(DeviceScanActivity.this, getString(R.string.Me_set_up_device_open_pic_fail));
                                }
                            });
                        }

                        // The API 17 target matches Activity.isDestroyed, which is called inside
                        // the posted task.
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @MainThread
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                            CalroviaApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both decoders run on every image; the result of decode takes
                                    // precedence, and the result of decodeAlternate is used only
                                    // when decode returns empty.
                                    String result =  new QrBitmapDecoder(10003).decodeAlternate(bitmap);
                                    String url =  new QrBitmapDecoder(10003).decode(bitmap);
                                    // The user may have left while the image was loading, so
                                    // nothing is shown or started once the activity is finishing
                                    // or destroyed.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (scanMode != null && "group".equals(scanMode))
                                        {
                                            if (!TextUtils.isEmpty(url)) {
                                                LoadingManager.getInstance().show(DeviceScanActivity.this, getString(R.string.common_processing), true);
                                            } else if (!TextUtils.isEmpty(result)) {
                                                LoadingManager.getInstance().show(DeviceScanActivity.this, getString(R.string.common_processing), true);
                                            } else {
                                                ToastUtils.show(DeviceScanActivity.this, getString(R.string.Me_set_up_device_phont_wrong));
                                            }
                                        }
                                        else
                                        {
                                            // Unlike the camera path, this branch plays no beep
                                            // and shows no loading dialog before the relation
                                            // lookup.
                                            if (!TextUtils.isEmpty(url)) {
                                                scannedCode = url;
                                                LogicServices.getInstance().getDoctorManager().getGetDoctorsAndQrRlation(scannedCode, DeviceScanActivity.this);
                                            } else if (!TextUtils.isEmpty(result)) {
                                                scannedCode = result;
                                                LogicServices.getInstance().getDoctorManager().getGetDoctorsAndQrRlation(scannedCode, DeviceScanActivity.this);
                                            } else {
                                                ToastUtils.show(DeviceScanActivity.this, getString(R.string.Me_set_up_device_phont_wrong));
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onGroupJoined(int memberId, GroupInfo groupInfo, EnterpriseGroupInfo enterpriseGroupInfo) {
    }

    /**
     * Shows the message and closes any loading dialog left up by the group branch.
     */
    @Override
    public void onError(String message, int errorCode) {
        ToastUtils.showText(this, message);
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void onToggled(boolean isActive, long lastSyncTime) {
    }

    /**
     * Handled the same way as onError.
     */
    @Override
    public void onToggleError(String message, int errorCode) {
        ToastUtils.showText(this, message);
        LoadingManager.getInstance().dismiss();
    }

    /**
     * Device search result for scannedCode; each branch that ends the flow also finishes the
     * scanner.
     */
    @Override
    public void onDeviceFound(Device searchDevice) {
        // A device that is already bound ends the flow with a message.
        if (DeviceHelper.isDeviceBound(DeviceScanActivity.this, searchDevice)) {
            ToastUtils.showMessage(this, getString(R.string.Me_set_up_device_scan_QR_has_binded_device));
            LoadingManager.getInstance().dismiss();
            finish();
        } else {
            // When the pedometer-history check returns true, the flow stops here and the scanner
            // closes.
            if (DeviceHelper.checkPedometerHistory(this, searchDevice)) {
                LoadingManager.getInstance().dismiss();
                finish();
            } else {
                DeviceType deviceType = searchDevice.getDeviceType();
                // Scales and fat scales are paired for the logged-in user using the scanned code
                // before their setup screen is opened.
                if (deviceType == DeviceType.WEIGHT || deviceType == DeviceType.FAT_SCALE) {
                    DeviceManager.getInstance().startPairing(LogicServices.getInstance().getUserManager().getLoginUserId(), scannedCode,
                            new DeviceUserCallback() {

                                @Override
                                public void onSuccess(Device device, List<DeviceUser> users) {
                                    // A null device in onSuccess takes no action, so the loading
                                    // dialog stays up and the scanner stays open.
                                    if (device != null) {
                                        // Missing BLE support only triggers a warning; the setup
                                        // screen still opens.
                                        if (device.isBluetooth() && !DeviceManager.getInstance().isDeviceSupportBle()) {
                                            ToastUtils.showResource(DeviceScanActivity.this, R.string.home_bluetooth_not_power_on_failed);
                                        }

                                        SaleType saleType = device.getSaleType();
                                        Intent intent = null;
                                        // Both branches open the same screen with DEVICE_ID; only
                                        // these sale types also check the stored Wi-Fi SSID to
                                        // decide on DEVICE_BIND.
                                        if (SaleType.A4Wifi == saleType
                                                || SaleType.Q3 == saleType
                                                || SaleType.S3 == saleType
                                                || SaleType.S7 == saleType
                                                || SaleType.S5 == saleType
                                                || SaleType.MelodyWifi == saleType) {
                                            String wifiSsid = DeviceManager.getInstance().getWifiSsid(device.getId());
                                            intent = new Intent(DeviceScanActivity.this, DeviceMelodyActivity.class);
                                            intent.putExtra("DEVICE_ID", device.getId());
                                            // For these sale types, an empty Wi-Fi SSID
                                            // tells the next screen that binding still has to be
                                            // done.
                                            if (TextUtils.isEmpty(wifiSsid)) {
                                                intent.putExtra("DEVICE_BIND", true);
                                            }
                                        } else {
                                            intent = new Intent(DeviceScanActivity.this, DeviceMelodyActivity.class);
                                            intent.putExtra("DEVICE_ID", device.getId());
                                        }
                                        startActivity(intent);
                                        LoadingManager.getInstance().dismiss();
                                        setResult(RESULT_OK);
                                        finish();
                                        // Also closes the first DeviceBindingChooseActivity found
                                        // in the application's activity list, so going back does
                                        // not return to the binding chooser.
                                        if (CalroviaApplication.getInstance() != null) {
                                            List<Activity> activities = CalroviaApplication.getInstance().getActivities();
                                            if (activities != null) {
                                                for (Activity activity : activities) {
                                                    if (activity instanceof DeviceBindingChooseActivity) {
                                                        activity.finish();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Any pairing failure for a scale shows the generic "not
                                // supported" message.
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    ToastUtils.showMessage(DeviceScanActivity.this, getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                                    LoadingManager.getInstance().dismiss();
                                    finish();
                                }
                            });
                } else if (deviceType == DeviceType.PEDOMETER) {
                    // Only foreign pedometers continue; the whole Device object is passed as the
                    // DEVICE extra to the connect screen.
                    if (searchDevice.isForeign()) {
                        Intent intent = new Intent(this, DeviceConnectActivity.class);
                        intent.putExtra("DEVICE", searchDevice);
                        startActivity(intent);
                        LoadingManager.getInstance().dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        LoadingManager.getInstance().dismiss();
                        ToastUtils.showMessage(this, getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                        finish();
                    }
                } else if (deviceType == DeviceType.BLOOD_PRESSURE) {
                    // Blood pressure monitors are paired the same way and then open their own
                    // setup screen with DEVICE_ID.
                    DeviceManager.getInstance().startPairing(LogicServices.getInstance().getUserManager().getLoginUserId(), scannedCode, new DeviceUserCallback() {
                        @Override
        public void onSuccess(Device device, List<DeviceUser> list) {
                            // A null device leaves the loading dialog up and the scanner open.
                            if (device != null) {
                                Intent intent = new Intent(DeviceScanActivity.this, DeviceBloodPressureActivity.class);
                                intent.putExtra("DEVICE_ID", device.getId());
                                startActivity(intent);
                                LoadingManager.getInstance().dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode,String errorMsg) {
                            // For error code 1713 the server's message is shown; every other code
                            // gets the generic "not supported" text.
                            if (errorCode == 1713) {
                                ToastUtils.showMessage(DeviceScanActivity.this, errorMsg);
                            } else {
                                ToastUtils.showMessage(DeviceScanActivity.this, getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                            }
                            LoadingManager.getInstance().dismiss();
                            finish();
                        }
                    });
                } else {
                    // Device types not handled above end with the "not supported" message.
                    ToastUtils.showMessage(this, getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
                    finish();
                }
            }
        }
    }

    /**
     * A failed device search shows the generic "not supported" message and closes the scanner.
     */
    @Override
           public void onDeviceFailed(int errorCode, String errorMsg) {
        LoadingManager.getInstance().dismiss();
        ToastUtils.showMessage(DeviceScanActivity.this, getString(R.string.Me_set_up_device_enter_Sn_dialog_Device_is_not_supported_please_try_again));
        finish();
    }

    /**
     * Chooses the next step from the relation type of scannedCode: types 1 and 2 show an "already
     * associated" message, type 3 opens the doctor web page, and type 4 goes on to a device
     * search.
     */
    @Override
    public void onQrRelationLoaded(DoctorAndQrRlation rlation) {
        LoadingManager.getInstance().dismiss();
        // A null relation, a null type or an unlisted value only closes the loading dialog, which
        // leaves the scanner open.
        Integer type = rlation != null ? rlation.getRelationType() : null;
        if (rlation != null && type != null) {
            switch (type) {
                case 1: {
                    ToastUtils.showMessage(this, getStringById(R.string.doctor_scan_associated));
                    finish();
                    break;
                }
                case 2: {
                    ToastUtils.showMessage(this, getStringById(R.string.doctor_scan_associated_other));
                    finish();
                    break;
                }
                case 3: {
                    // The doctor service URL is built from the account's user id, the scanned code
                    // and the client parameters.
                    String url = StringFormatter.format(AppConstants.DOCTOR_SERVICE_URL, LSAccountManager.getInstance().getAccountInfo().getUserId(), scannedCode, AppConstants.getClientParam(this));
                    startActivity(DoctorWebViewActivity.createIntent(this, getStringById(R.string.doctor_health_services_h5_title), url));
                    finish();
                    break;
                }
                case 4: {
                    // The search reports back through onDeviceFound or onDeviceFailed, because
                    // this activity is passed as the callback.
                    DeviceHelper.searchDeviceByQrCode(DeviceScanActivity.this, scannedCode, DeviceScanActivity.this);
                    break;
                }
            }
        }
    }

    /**
     * When the relation lookup fails, the code is still tried as a device QR code.
     */
    @Override
        public void onQrRelationFailed(int i, String s) {
        DeviceHelper.searchDeviceByQrCode(DeviceScanActivity.this, scannedCode, DeviceScanActivity.this);
    }

          /**
           * Replaced in onCreate by the intent extra, which may be null.
           */
          private String scanMode = "";
      boolean enabled = true;

}
