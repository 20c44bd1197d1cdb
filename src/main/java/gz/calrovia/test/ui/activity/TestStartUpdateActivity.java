/*
 * Runs the firmware-upgrade progress screen. onCreate calls beginUpdate, which binds the views,
 * starts a spinner, loads the logged-in user's active device, fills firmwareInfo with fixed values
 * and goes straight to onFirmwareDownloaded; that sets 5%, saves the file path for devices other
 * than MamboWatch, and shows the success panel three seconds later. The network path,
 * downloadFirmware reporting to downloadListener, is reached only through Retry in the failure
 * dialog, and a download error opens that dialog again. device is read by almost every later step,
 * so a null from getActiveDevice fails at the first getSaleType call.
 */
package gz.calrovia.test.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.PrefsUtils;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileDownloadListener;
import gz.calrovia.weidong.ui.activity.device.ota.OtaUpgradeDialog;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.utils.FileUtil;

/**
 * 开始升级
 */
public class TestStartUpdateActivity extends FragmentActivity {

    /**
     * Kept so the retry listener inside showFailDialog can pass the activity to the event
     * reporter, where this would mean the listener.
     */
    Context context;

    String logTag = "TAG";
    private TextView titleView;
    private TextView progressView;
    private TextView subtitleView;
    private Button cancelButton;
    private View successView;
    private Device device;
    private ImageView loadingView;
    private ViewStub successStub;
    private FirmwareInfo firmwareInfo;

    /**
     * Receives callbacks from the file manager's downloadFile: success passes the saved path on as
     * if the download just finished, and an error opens the failure dialog.
     */
    FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        public void onSuccess(final String response) {
            Log.e(logTag, "onDownloadSuccess() called with: " + "response = [" + response + "]");
            onFirmwareDownloaded(response);
        }

        @Override
        public void onError(String errMsg, int errCode) {
            onDownloadFailed();
            Log.e(logTag, "onDownloadFailed() called with: " + "errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
        }

        @Override
        public void onProgress(long count, long total) {
            int progress = (int) (count / total) / 20;
            progressView.setText(progress + "%");
            Log.e(logTag, "downloading() called with: " + "count = [" + count + "], total = [" + total + "]");
        }

        @Override
        public void onFinish() {
            Log.e(logTag, "onFinish() called with: ");
        }

        @Override
        public void onStart() {
            Log.e(logTag, "onStart() called with: ");
        }
    };

    /**
     * Must run before startLoadingAnimation and any use of the view fields; the success panel is
     * not bound here because its stub is inflated later in showSuccess.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.au_title_tv);
        subtitleView = (TextView) findViewById(R.id.au_subtitle_tv);
        loadingView = (ImageView) findViewById(R.id.au_loading_iv);
        successStub = (ViewStub) findViewById(R.id.au_success_stub);
        cancelButton = (Button) findViewById(R.id.au_cancel_btn);
        progressView = (TextView) findViewById(R.id.au_progress_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_update);
        beginUpdate();
    }

    public void beginUpdate() {

        initViews();
        startLoadingAnimation();

        // Looked up once per beginUpdate; onFirmwareDownloaded, onBackPressed and the quit
        // confirmation all reuse this instance.
        device = com.calrovia.component.devicemanager.manager.DeviceManager
                .getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // Only MamboWatch devices get the cancel button and the extra hint text.
        if (device.getSaleType() == SaleType.MamboWatch) {
            cancelButton.setVisibility(View.VISIBLE);
            findViewById(R.id.au_ota_hint1_tv).setVisibility(View.VISIBLE);
        }
        Log.e(logTag, "initView() called with: " + device + "  firmInfo=" + firmwareInfo);

        // Retries in the failure dialog download from this object's file URL into a cache path
        // built from its name.
        firmwareInfo = new FirmwareInfo();
        firmwareInfo.setDescribe("优化连接稳定性；修复交叉微信使用偶尔出现的数据丢失问题");
        firmwareInfo.setFileUrl("http:\\/\\/files.test.sports.example\\/firmware\\/20160523\\/ls405_B2_A055_01_20160517.hex");
        firmwareInfo.setHardwareVersion("11");
        firmwareInfo.setId("22");
        firmwareInfo.setMd5("www");
        firmwareInfo.setModel("333");
        firmwareInfo.setSize(333);
        firmwareInfo.setName("aa");
        firmwareInfo.setSoftwareVersion("33");
        firmwareInfo.setType("1");

        // Skips the download entirely and goes straight to the completed state with "aa" as the
        // file path.
        onFirmwareDownloaded("aa");
    }

    private void downloadFirmware(FirmwareInfo info) {
        // The cache path is built from the firmware name, so two firmware entries with the same
        // name resolve to the same target file.
        Log.e(logTag, " targetFilepath=" + FileUtil.getCachePath(info.getName()));
        LogicServices.getInstance().getFileManager().downloadFile(info.getFileUrl(), FileUtil.getCachePath(info.getName()), downloadListener);
    }


    public void startLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_self_anim);
        // A linear interpolator keeps the rotation speed constant instead of easing at each turn.
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(animation);
    }

    private void onFirmwareDownloaded(final String filePath) {
        if (device.getSaleType() == SaleType.MamboWatch) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // The file path is saved under "device_ota_file_path" only for devices that are not
        // MamboWatch.
        if (device.getSaleType() != SaleType.MamboWatch) {
            PrefsUtils.putString(this, "device_ota_file_path", filePath);
        }
        progressView.setText("5%");
        // Posting through the view runs showSuccess on the UI thread 3000 ms later, leaving the 5%
        // text on screen until then.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccess();
            }
        }, 3000);
    }


    private void onDownloadFailed() {
        showFailDialog(getResources().getString(R.string.ota_download_package_fail));
    }

    private void showFailDialog(final String failMessage) {
        // Reuses the dialog fragment already registered under "DialogUpgradeFail" and only updates
        // its message; otherwise it creates one. A null message is replaced with the generic
        // device-failure string, so message is non-null from here on.
        OtaUpgradeDialog dialog = (OtaUpgradeDialog) getSupportFragmentManager().findFragmentByTag("DialogUpgradeFail");
        String message = failMessage;
        if (message == null) {
            message = getString(R.string.ota_device_fail);
        }

        if (dialog == null) {
            if (message == null) {
                dialog = OtaUpgradeDialog.newInstance();
            } else {
                dialog = OtaUpgradeDialog.newInstance(message);
            }
        } else {
            dialog.setMessage(message);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "DialogUpgradeFail");
        // Committing with state loss allowed keeps the commit from throwing if it runs after the
        // activity has saved its state.
        ft.commitAllowingStateLoss();
        ft.show(dialog);
        // Final copy so the anonymous listener can compare against the message actually shown.
        final String shownMessage = message;
        dialog.setListener(new OtaUpgradeDialog.OtaDialogListener() {
            @Override
            public void onRetry() {
                // Records a retry event before starting the download again.
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(context, true, true, "ota_update_fail_retry", null, null, null, null);
                // Only a download-failure message resets the progress text to 0% first; either way
                // the same firmwareInfo is downloaded again.
                if (shownMessage != null && shownMessage.equals(getResources().getString(R.string.ota_download_package_fail))) {
                    progressView.setText("0%");
                    downloadFirmware(firmwareInfo);
                } else {
                    downloadFirmware(firmwareInfo);
                }
            }

            @Override
            public void onCancel() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showSuccess() {

        // A ViewStub can be inflated only once, so the inflated panel is cached and shown again on
        // any later call.
        if (successView == null) {
            successView = successStub.inflate();
        }
        successView.setVisibility(View.VISIBLE);
        View upgradeView = successView.findViewById(R.id.upgrade_success_layout);
        upgradeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.upgrade_success_anim));
        successView.findViewById(R.id.vus_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // super is not called, so Back never closes this screen directly: it is ignored for
        // devices other than MamboWatch and becomes a cancel-button click for MamboWatch.
        if (device.getSaleType() == SaleType.MamboWatch) {
            cancelButton.performClick();
        }
    }

    /**
     * Confirming the quit dialog calls stopUpgrade on the device, then closes with RESULT_OK.
     */
    public void onCancelClick(View view) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.ota_dialog_quit_update_device));
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                DeviceManager.getInstance().stopUpgrade(device);
                setResult(RESULT_OK);
                finish();
            }
        });
        // Shown with an empty tag, so this dialog cannot be looked up by tag afterwards.
        dialog.show(getSupportFragmentManager(), "");
    }


}
