/*
 * Collects the Wi-Fi password for a scale and passes it to DeviceManager.configWifi, together with
 * the shown network name and the DEVICE_ID from the launching intent. Submitting swaps the input
 * layout for a configuring layout. Its percentage is driven by progressRunnable on a main-looper
 * handler and does not depend on the real request. The callbacks then either open the success
 * screen and finish, or open the failure screen and restore the input layout one second later. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, keeps the network name
 * label in step with Wi-Fi and connectivity changes.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.WifiConfigCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialogFragment;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 体重秤配置wifi密码界面
 */
public class DeviceWifiPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used by checkWifiDisconnected and by the receiver to read the Wi-Fi NetworkInfo; it is
     * assigned in initDialogsAndDevice, so neither may run before onCreate has finished.
     */
    private ConnectivityManager connectivityManager;

    private EditText passwordInput;

    private TextView wifiNameLabel;

    private EditText passwordEdit;

    private String deviceId;

    private TextView wifiNameEdit;
    private View nextButton;

    private View configLayout;

    private TextView configText;

    /**
     * Asks the user to join a Wi-Fi network; checkWifiDisconnected shows it under the tag "wifi",
     * and its confirm button opens the system Wi-Fi picker.
     */
    private ConfirmDialogFragment confirmDialog;

    private TextView percentText;

    private View configuringLayout;


    /**
     * The simulated percentage shown in percentText; showConfiguring and showPasswordInput reset
     * it to 0, and only progressRunnable raises it.
     */
    private int progress;

    /**
     * Bound to the main looper, so progressRunnable and the delayed reset after a failure change
     * views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_pwd);
        initViews();
        // initViews must run first, because the receiver registered at the end of
        // initDialogsAndDevice writes to wifiNameEdit.
        initDialogsAndDevice();
    }

    private void initViews() {
        nextButton = findViewById(R.id.wifiPwdNext);
        nextButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.wifiPwdInput);
        wifiNameLabel = (TextView) findViewById(R.id.wifiName);
        // While the field has focus, its hint is moved into the view tag and the hint is cleared.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!hasFocus) {
                        passwordInput.setHint(passwordInput.getTag().toString());
                    } else {
                        String hintStr = passwordInput.getHint().toString();
                        passwordInput.setTag(hintStr);
                        passwordInput.setHint("");
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes with the password: the button stays clickable, and
                // submitWifiConfig checks again for an empty password.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setBackgroundResource(R.drawable.selector_text_blue_50_gray_radius);
                } else {
                    nextButton.setBackgroundResource(R.drawable.selector_text_blue_gray_radius);
                }

            }
        });
        wifiNameLabel.setText(NetworkUtil.getWifiName(this));

        // The config button starts grey and not clickable; the watcher below enables it once
        // wifi_password_edit_text holds at least one character and disables it again when the
        // field is cleared.
        configText = (TextView) findViewById(R.id.config_text);
        configText.setBackgroundResource(R.drawable.rect_corner_gray);
        configText.setTextColor(getResources().getColor(R.color.button_text_forbidden_color));
        configText.setClickable(false);
        passwordEdit = (EditText) findViewById(R.id.wifi_password_edit_text);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    configText.setBackgroundResource(R.drawable.rect_corner_gray);
                    configText.setTextColor(getResources().getColor(R.color.button_text_forbidden_color));
                    configText.setClickable(false);
                } else {
                    configText.setBackgroundResource(R.drawable.rect_corner_light_blue);
                    configText.setTextColor(getResources().getColor(R.color.white));
                    configText.setClickable(true);
                }
            }
        });
        percentText = (TextView) findViewById(R.id.percent_text);
        configLayout = findViewById(R.id.config_layout);
        configuringLayout = findViewById(R.id.configing_layout);
        wifiNameEdit = (TextView) findViewById(R.id.wifi_name_edit_text);
        String wifiName = NetworkUtil.getWifiName(this);
        // An empty network name from NetworkUtil shows the unconnected label instead.
        if (!TextUtils.isEmpty(wifiName)) {
            wifiNameEdit.setText(wifiName);
        } else {
            wifiNameEdit.setText(R.string.device_wifi_unconnected);
        }
    }

    /**
     * Wi-Fi on/off changes and connectivity changes both update the shown network name while this
     * screen exists.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    private void initDialogsAndDevice() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        confirmDialog = ConfirmDialogFragment.newInstance(getString(R.string.me_weight_device_config_wifi_phone_unconnect_wifi), getString(R.string.common_ok), getString(R.string.common_cancel));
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
                // Opens the system Wi-Fi network picker so the user can join a network and come
                // back.
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(intent);
            }
        });
        // Passed on to configWifi and to the success and failure screens; this may be null if the
        // caller did not set it.
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        registerWifiReceiver();
    }


    @Override
    public void onBackPressed() {
        // While configuring, back returns to the password form instead of leaving. The configWifi
        // request is not cancelled, so a later callback can still open the success or failure
        // screen.
        if (configuringLayout.getVisibility() == View.VISIBLE) {
            showPasswordInput();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop so it does not keep rescheduling itself, and unregisters the
        // receiver that was registered in onCreate.
        handler.removeCallbacks(progressRunnable);
        unregisterWifiReceiver();
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_weight_device_config_wifi_input_wifi_pwd_title);
        // The header back arrow matches onBackPressed, except that outside the configuring state
        // it calls finish directly.
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (configuringLayout.getVisibility() == View.VISIBLE) {
                    showPasswordInput();
                } else {
                    finish();
                    Log.e(TAG, "onClick: finish2");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons submit in the same way; a disconnected Wi-Fi shows the dialog and
            // blocks submission.
            case R.id.wifiPwdNext:
                if (!checkWifiDisconnected()) {
                    submitWifiConfig();
                }
                break;
            case R.id.config_text:
                if (!checkWifiDisconnected()) {
                    submitWifiConfig();
                }
                break;
        }

    }

    /**
     * Returns true, after showing the dialog, only when a Wi-Fi NetworkInfo exists and its state
     * is DISCONNECTED. A null info or any other state, such as CONNECTING, returns false and lets
     * submission go on.
     */
    private boolean checkWifiDisconnected() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                confirmDialog.show(getSupportFragmentManager(), "wifi");
                return true;
            }
        }
        return false;
    }

    private void submitWifiConfig() {
        // The password comes from wifi_password_edit_text and the network name from the label the
        // receiver keeps current; both must be non-empty before configWifi is called.
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, getString(R.string.me_weight_device_config_wifi_pwd_not_enpty));
        } else {
            String wifiName = wifiNameEdit.getText().toString();
            if (TextUtils.isEmpty(wifiName)) {
                ToastUtils.showToast(this, getString(R.string.me_weight_device_config_wifi_not_enpty));
            } else {
                // The configuring view and progress loop start before the request is made, so the
                // percentage keeps moving until a callback arrives.
                showConfiguring();
                hideKeyboard();
                DeviceManager.getInstance().configWifi(deviceId, wifiName, pwd, new WifiConfigCallback() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks post their work through runOnUiThread, so toasts,
                        // navigation and view changes run on the main thread whichever thread the
                        // callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(DeviceWifiPwdActivity.this, getString(R.string.me_weight_device_config_wifi_succeed_dead_tip));
                                // On success the device id is passed on and this screen finishes,
                                // so back from the success screen does not return here.
                                Intent intent = new Intent(new Intent(DeviceWifiPwdActivity.this, DeviceWifiSuccessActivity.class));
                                intent.putExtra("DEVICE_ID", deviceId);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(DeviceWifiPwdActivity.this, getString(R.string.me_weight_device_config_wifi_failed_title));
                                // On failure this screen stays on the back stack behind the
                                // failure screen.
                                Intent intent = new Intent(DeviceWifiPwdActivity.this, DeviceWifiFailActivity.class);
                                intent.putExtra("DEVICE_ID", deviceId);
                                startActivity(intent);
                                // One second later the form is restored underneath the failure
                                // screen, so back from there shows the password input instead of
                                // the configuring progress.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPasswordInput();
                                    }
                                }, 1000);

                            }
                        });

                    }
                });
            }
        }
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showConfiguring() {
        configLayout.setVisibility(View.GONE);
        configuringLayout.setVisibility(View.VISIBLE);
        progress = 0;
        percentText.setText(String.valueOf(progress));
        // Posting at once, with no delay, makes the first tick show 1 right away.
        handler.post(progressRunnable);
        setHeader_Title(getString(R.string.me_weight_device_config_wifi_scan_weight));
    }

    private void showPasswordInput() {
        // The delayed call after a failure can fire once the activity is finishing or gone, and in
        // that case the view reset is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progress = 0;
        configuringLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        // Removing the callbacks is the only thing that ends the loop, because progressRunnable
        // always reschedules itself.
        handler.removeCallbacks(progressRunnable);
        setHeader_Title(R.string.device_wifi_pwd);
    }

    // 模拟配置进度：超过60后放慢，最多到99
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy first keeps a single chain running if the runnable was
            // posted twice; two chains would double the speed.
            handler.removeCallbacks(this);
            ++progress;
            if (progress > 99) {
                progress = 99;
            }
            percentText.setText(String.valueOf(progress));
            // Worked timing: ticks come every 250 ms until 61, reached about 15 s after the first
            // tick. After that they come every 800 ms, so 99 arrives roughly 30 s later, and
            // ticking then continues at 99.
            long interval = progress > 60 ? 800 : 250;
            handler.postDelayed(progressRunnable, interval);
        }
    };

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing state extra defaults to WIFI_STATE_DISABLING and falls to the default
                // branch, which leaves the label unchanged; only WIFI_STATE_DISABLED rewrites it.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLING);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiNameEdit.setText(R.string.device_wifi_unconnected);
                        break;

                    default:
                        break;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The broadcast only acts as a trigger: the current Wi-Fi NetworkInfo is queried
                // again, and a null result leaves the label as it was.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                        String wifiName = NetworkUtil.getWifiName(context);
                        if (!TextUtils.isEmpty(wifiName)) {
                            wifiNameEdit.setText(wifiName);
                        } else {
                            wifiNameEdit.setText(R.string.me_weight_device_config_wifi_unconnected);
                        }
                    } else {
                        wifiNameEdit.setText(getString(R.string.me_weight_device_config_wifi_unconnected));
                    }
                }
            }
        }
    };

}
