/*
 * Shows the first Wi-Fi setup step for a scale. It chooses the tip texts and a pair of alternating
 * connection images from the model of the device that DeviceManager returns for the intent's
 * DEVICE_ID. A main-looper handler flips the top icon every second until onDestroy. A tickable
 * status row enables the start button. The start and next actions open DeviceWifiPwdActivity with
 * the same device id, except that start shows the join-Wi-Fi dialog instead when Wi-Fi is
 * disconnected.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialogFragment;
import gz.calrovia.weidong.utils.NetworkUtil;

public class DeviceWifiSetActivity extends BaseActivity implements View.OnClickListener {


    private View wifiSetLayout;

    private View wifiNetFailLayout;

    private String deviceId;

    private ConnectivityManager connectivityManager;

    private ConfirmDialogFragment confirmDialog;

    private TextView tip1Text;


    private ImageView boxImage;

    private TextView startConfigText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_set);
        // initDialogAndDevice must run before initViews, because initViews reads device to choose
        // the tips and images.
        initDialogAndDevice();
        initViews();
    }

    private void initViews() {
        wifiSetLayout = findViewById(R.id.wifiSet);
        wifiNetFailLayout = findViewById(R.id.wifiNetFail);
        tip1Text = (TextView) findViewById(R.id.tip1_text);
        newTips = (TextView) findViewById(R.id.new_tips);
        tip1Layout = (LinearLayout) findViewById(R.id.tip1_layout);
        tip2Layout = (LinearLayout) findViewById(R.id.tip2_layout);
        findViewById(R.id.wifiSetNext).setOnClickListener(this);

        findViewById(R.id.wifiNetTry).setOnClickListener(this);
        ImageView animationImageView = (ImageView) findViewById(R.id.deviceWifiAnimation);
        // The cast requires the layout to give this view an AnimationDrawable; start runs its
        // frame animation.
        AnimationDrawable drawable = (AnimationDrawable) animationImageView.getDrawable();
        drawable.start();
        boxImage = (ImageView) findViewById(R.id.box_image);

        startConfigText = (TextView) findViewById(R.id.start_config_text);
        // The start button begins disabled and is enabled only when the status row is ticked in
        // onClick.
        startConfigText.setBackgroundResource(R.drawable.rect_corner_gray);
        startConfigText.setClickable(false);

        topIcon = (ImageView) findViewById(R.id.top_icon_image);
        // With no device, deviceModel stays null, which selects the default tips, hides newTips
        // and picks the connect_b images.
        String deviceModel = null;
        if (device!=null){
            deviceModel = device.getModel();
        }
        // This is a substring test on the model. For example, a model of "LS108" matches because
        // "LS108-F" contains it, and "LS109-F" matches through " LS109-F". Matching models get the
        // tip2 layout.
        if (deviceModel != null && ("LS208-F".contains(deviceModel) || "LS108-F".contains(deviceModel) || "LS111-F".contains(deviceModel)||" LS109-F".contains(deviceModel))) {
            tip1Text.setText(getResources().getString(R.string.device_wifi_tips1));
            tip2Layout.setVisibility(View.VISIBLE);
            tip1Layout.setVisibility(View.GONE);
        } else {
            tip1Text.setText(getResources().getString(R.string.me_weight_device_config_wifi_head_tip));
            tip1Layout.setVisibility(View.VISIBLE);
            tip2Layout.setVisibility(View.GONE);
        }

        // Only an exact match with LS110-F shows the extra tips.
        if ("LS110-F".equals(deviceModel)) {
            newTips.setVisibility(View.VISIBLE);
        } else {
            newTips.setVisibility(View.GONE);
        }

        // LS210-F, LS210-A and LS110-F use the connect_a image pair, and every other model uses
        // connect_b.
        if ("LS210-F".equals(deviceModel) || "LS210-A".equals(deviceModel) || "LS110-F".equals(deviceModel)) {
            drawable1 = getResources().getDrawable(R.mipmap.connect_a1);
            drawable2 = getResources().getDrawable(R.mipmap.connect_a2);
        } else {
            drawable1 = getResources().getDrawable(R.mipmap.connect_b1);
            drawable2 = getResources().getDrawable(R.mipmap.connect_b2);
        }
        startIconAnimation();
    }
    private Drawable drawable1;
    private Drawable drawable2;
    private ImageView topIcon;

    private LinearLayout tip1Layout;
    private LinearLayout tip2Layout;
    private TextView newTips;

    private void startIconAnimation() {
        // The flipper reschedules itself, so this single post keeps it running until onDestroy
        // removes it.
        handler.post(iconFlipper);
    }


    private void initDialogAndDevice() {
        confirmDialog = ConfirmDialogFragment.newInstance(getString(R.string.me_weight_device_config_wifi_phone_unconnect_wifi),
                getString(R.string.me_weight_device_config_wifi_setting), getString(R.string.common_cancel));
        confirmDialog.setOnCancelClickListener(new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.setOnConfirmClickListener(new ConfirmDialogFragment.OnConfirmClickListener() {

            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(intent);
            }
        });
        // DEVICE_ID may be absent, in which case getDevice receives null; initViews copes with a
        // null device.
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        device = DeviceManager.getInstance().getDevice(deviceId);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked once at startup: only a known DISCONNECTED Wi-Fi state shows the dialog, and a
        // null NetworkInfo does not.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                confirmDialog.show(getSupportFragmentManager(), "wifi");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the icon loop, which would otherwise keep posting to the main looper after the
        // activity is destroyed.
        handler.removeCallbacks(iconFlipper);
        Log.e(TAG, "onDestroy: finish");
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_weight_device_config_wifi_title);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set from DEVICE_ID in initDialogAndDevice and read only for its model.
     */
    private Device device;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_state_layout:
                startActivity(new Intent(this, DeviceWifiHelpActivity.class));
                break;
            case R.id.wifiSetNext:
                // Unlike start_config_text, this path finishes the setup screen after opening the
                // password screen.
                Intent intent = new Intent(this, DeviceWifiPwdActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                startActivity(intent);
                finish();
                break;
            case R.id.wifiNetTry:
                // Switches between the setup layout and the network-failure layout according to
                // NetworkUtil.isNetworkConnected.
                updateNetworkViews();
                break;
            case R.id.start_config_text:
                // A disconnected Wi-Fi shows the dialog and stops here; otherwise the password
                // screen opens and this screen stays on the back stack.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                        confirmDialog.show(getSupportFragmentManager(), "wifi");
                        return;
                    }
                }
                Intent nextIntent = new Intent(this, DeviceWifiPwdActivity.class);
                nextIntent.putExtra("DEVICE_ID", deviceId);
                startActivity(nextIntent);
                break;
            default:
                break;

            case R.id.weight_wifi_state_layout:
                // Toggles the status row: unticking greys out and disables the start button, and
                // ticking enables it.
                if (checked) {
                    checked = false;
                    boxImage.setImageResource(R.mipmap.box_p);
                    startConfigText.setBackgroundResource(R.drawable.rect_corner_gray);
                    startConfigText.setTextColor(getResources().getColor(R.color.button_text_forbidden_color));
                    startConfigText.setClickable(false);
                } else {
                    // Ticking still succeeds when Wi-Fi is disconnected, since the dialog is only
                    // a prompt; start_config_text checks again before leaving.
                    NetworkInfo info1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (info1 != null) {
                        if (NetworkInfo.State.DISCONNECTED == info1.getState()) {
                            confirmDialog.show(getSupportFragmentManager(), "wifi");
                        }
                    }
                    checked = true;
                    boxImage.setImageResource(R.mipmap.box_n);
                    startConfigText.setBackgroundResource(R.drawable.rect_corner_light_blue);
                    startConfigText.setTextColor(getResources().getColor(R.color.white));
                    startConfigText.setClickable(true);
                }
                break;
        }
    }

    /**
     * Whether the status row is ticked; it starts false, matching the disabled start button.
     */
    private boolean checked = false;

    private Runnable iconFlipper = new Runnable() {
        @Override
        public void run() {
            // Alternates the two model-specific images: any drawable other than drawable1,
            // including the one set by the layout, is replaced with drawable1.
            if (topIcon.getDrawable() == drawable1) {
                topIcon.setImageDrawable(drawable2);
            } else {
                topIcon.setImageDrawable(drawable1);
            }
            // Removing pending copies first keeps just one loop running at a time.
            handler.removeCallbacks(this);
            handler.postDelayed(iconFlipper, 1000);
        }
    };

    private void updateNetworkViews() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            wifiSetLayout.setVisibility(View.GONE);
            wifiNetFailLayout.setVisibility(View.VISIBLE);
        } else {
            wifiSetLayout.setVisibility(View.VISIBLE);
            wifiNetFailLayout.setVisibility(View.GONE);
        }
    }


}
