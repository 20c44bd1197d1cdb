/*
 * Upgrades a device's firmware. createIntent puts the device and firmware into static fields and
 * the device id into the intent, and onCreate takes the pair only when the ids match. onCreate
 * then marks the device in OtaStatusHelper and starts the download. Download progress is mapped to
 * 0-5% and the OTA's own progress to 5-100%; every value is shown here and passed on to
 * OtaProgressDialog. A download or OTA failure opens OtaUpgradeDialog, whose retry starts again
 * from the download. Success reveals the view from the stub. onDestroy clears the mark.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.UpgradeCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileDownloadListener;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.utils.FileUtil;

/**
 * Upgrades a device's firmware: downloads the file (0-5%), hands it to the device (5-100%), then
 * shows the success view. A failure offers retry or cancel. While it runs, the device is marked
 * as upgrading so no other upgrade starts ({@link OtaStatusHelper}).
 */
public class StartUpdateActivity extends FragmentActivity {

    /**
     * The id in the intent is checked against the static pair, so a pair replaced by a later
     * createIntent for another device is rejected.
     */
    private static final String EXTRA_DEVICE_ID = "device_id";

    /** Device and firmware are not parcelable, so the screen started last takes them from here. */
    private static Device pendingDevice;
    /**
     * Set together with pendingDevice, and read only in onCreate.
     */
    private static FirmwareInfo pendingFirmware;

    private Device device;
    private FirmwareInfo firmwareInfo;
    private TextView progressView;
    private Button cancelButton;
    private ImageView loadingView;
    private ViewStub successStub;
    private View successView;

    public static Intent createIntent(Context context, Device device, FirmwareInfo firmwareInfo) {
        pendingDevice = device;
        pendingFirmware = firmwareInfo;
        Intent intent = new Intent(context, StartUpdateActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, device == null ? null : device.getId());
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Same as createIntent.
     */
    public static Intent newIntent(Context context, Device device, FirmwareInfo firmwareInfo) {
        return createIntent(context, device, firmwareInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // Closes when either static is missing or the stored device's id differs from the
        // intent's; an intent without an id also fails equals and closes.
        if (pendingDevice == null || pendingFirmware == null || !pendingDevice.getId().equals(deviceId)) {
            finish();
            return;
        }
        device = pendingDevice;
        firmwareInfo = pendingFirmware;
        progressView = (TextView) findViewById(R.id.au_progress_tv);
        loadingView = (ImageView) findViewById(R.id.au_loading_iv);
        successStub = (ViewStub) findViewById(R.id.au_success_stub);
        cancelButton = (Button) findViewById(R.id.au_cancel_btn);
        // Only watches get a cancel button; onBackPressed makes the same check.
        boolean watch = device.getSaleType() == SaleType.MamboWatch;
        cancelButton.setVisibility(watch ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_self_anim);
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(animation);
        // Marked before the download starts, so for the whole run getStatus reports this device as
        // upgrading and any other device as busy.
        OtaStatusHelper.setUpgradingDevice(device.getId());
        downloadFirmware();
    }

    private void showProgress(int percent) {
        progressView.setText(percent + "%");
        OtaProgressDialog.updateProgress(percent);
    }

    private void downloadFirmware() {
        showProgress(0);
        LogicServices.getInstance().getFileManager().downloadFile(firmwareInfo.getFileUrl(),
                FileUtil.getCachePath(firmwareInfo.getName()), new FileDownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        // A download that finishes after the screen began closing starts no OTA.
                        if (isFinishing()) return;
                        showProgress(5);
                        upgrade(filePath);
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        showFailDialog(getString(R.string.ota_download_package_fail));
                    }

                    @Override
                    public void onProgress(long count, long total) {
                        // Multiplying in long before dividing keeps the fraction; 3 MB of 6 MB
                        // gives 3*5/6 = 2%. A total of 0 is ignored, which avoids dividing by
                        // zero.
                        if (total > 0) showProgress((int) (count * 5 / total));
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    private void upgrade(String filePath) {
        DeviceManager.getInstance().startOta(this, device.getId(), filePath, new UpgradeCallback() {
            @Override
            public void onProgress(final int percent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it updates views. OTA percent p maps to 5
                        // + p*95/100 with integer division: 50 gives 52, and 100 gives 100.
                        showProgress(5 + percent * 95 / 100);
                    }
                });
            }

            @Override
            public void onResult(final boolean success, int errorCode, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) showSuccess();
                        else showFailDialog(getString(R.string.ota_device_fail));
                    }
                });
            }
        });
    }

    private void showFailDialog(String message) {
        // Once the screen is finishing, no dialog is added.
        if (isFinishing()) return;
        OtaUpgradeDialog dialog = OtaUpgradeDialog.newInstance(message);
        dialog.setListener(new OtaUpgradeDialog.OtaDialogListener() {
            @Override
            public void onRetry() {
                // Retry downloads the file again, so progress restarts at 0.
                downloadFirmware();
            }

            @Override
            public void onCancel() {
                // Giving up reports RESULT_OK, the same code as success, so the caller cannot tell
                // the two apart by result code.
                setResult(RESULT_OK);
                finish();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // for example when a callback arrives while the screen is in the background; a plain
        // commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, "DialogUpgradeFail").commitAllowingStateLoss();
    }

    private void showSuccess() {
        loadingView.clearAnimation();
        // done: the loading sign, the keep-close hint and the watch's cancel give way to the result
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.au_subtitle_tv).setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        showProgress(100);
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on any
        // later call.
        if (successView == null) successView = successStub.inflate();
        successView.setVisibility(View.VISIBLE);
        successView.findViewById(R.id.vus_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Only watches may leave an upgrade: the quit is confirmed, and the upgrade is stopped. */
    public void onCancelClick(View view) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.ota_dialog_quit_update_device));
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Stops the device's upgrade before closing. Closing clears the OtaStatusHelper
                // mark in onDestroy.
                DeviceManager.getInstance().stopUpgrade(device);
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        // For devices other than watches, back is swallowed and the screen stays open until the
        // upgrade ends. For a watch, back goes through the same confirmation as the cancel button.
        if (device != null && device.getSaleType() == SaleType.MamboWatch) cancelButton.performClick();
    }

    @Override
    protected void onDestroy() {
        // Clears the mark whenever a screen that accepted a device is destroyed, whatever the
        // outcome. A screen that closed early in onCreate has no device, so it leaves another
        // screen's mark in place.
        if (device != null) OtaStatusHelper.setUpgradingDevice(null);
        super.onDestroy();
    }
}
