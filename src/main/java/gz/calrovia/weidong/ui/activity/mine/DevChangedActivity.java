/*
 * Developer screen that switches which server configuration the app starts with. Touching one of
 * six rows highlights it and sets configPath and isCustomDomain; tapping the domain field selects
 * the custom row the same way. The header's right action and btn_changed_click both show the same
 * confirmation dialog. On confirm they call AppInitHelper.onEnvironmentSwitch, then 500 ms later
 * store the choice in SharedPreferences, update the static ConfigSettings fields and end the
 * process. initData only displays the environment now in effect, checking the ConfigSettings
 * override first and otherwise reading AppConfig and ProtocolConfig.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.AppInitHelper;

public class DevChangedActivity extends BaseActivity implements View.OnTouchListener {

   
    private TextView tvModel;  //当前环境
    private TextView tvDomain;  //url_domain
    private TextView tvHost;  //websocket_host
    private LinearLayout llDev; //开发环境
    private LinearLayout llQa;  //测试环境
    private LinearLayout llQa2;  //测试环境2
    private LinearLayout llRelease;  // 正式环境
    private LinearLayout llSet;  //域名设置
    private LinearLayout llDefault;  //默认环境
    private EditText etDomain;  //域名编辑
    private Button btnChanged;  // 切换完成按钮
    /**
     * Config path chosen by the last touched row, read only by the delayed runnable after
     * confirmation; if no row was touched it is still empty, and the empty string is what gets
     * stored.
     */
    private String configPath = "";
    private String domain = "";
    private String urlDomain = "";
    /**
     * True only after the custom row or the domain field was chosen; on confirm it decides whether
     * the typed domain is stored or the override is cleared.
     */
    private boolean isCustomDomain = false;
    private final String domainRegex = "[a-zA-Z0-9.:]+"; //域名的正则表达式

    /**
     * The right header text opens the same confirm, store and exit sequence as btn_changed_click,
     * so a change to one needs the same change in the other.
     */
    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title("环境切换");
        setHeader_RightText("提交");
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("错误的域名会有可能导致APP崩溃，需要手动清空数据，切换环境将自动关闭应用,你确定好了吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // onEnvironmentSwitch runs at once, before anything below is stored; the
                        // Handler is created on the UI thread, so the runnable runs there 500 ms
                        // later, after the dialog has been dismissed.
                        AppInitHelper.onEnvironmentSwitch(mContext);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Written to SharedPreferences so the choice outlives the
                                // System.exit call below.
                                SharedPreferencesHelper.getInstance().putString("CONFIG_PATH", configPath);
                                if (isCustomDomain) {
                                    domain = etDomain.getText().toString().trim();
                                    urlDomain = "https://" + etDomain.getText().toString().trim();
                                    SharedPreferencesHelper.getInstance().putString("CONFIG_DOMAIN", domain);
                                    ConfigSettings.placeholder = domain;
                                    ConfigSettings.urlDomain = urlDomain;
                                    ConfigSettings.overrideUrlDomain = true;
                                } else {
                                    // Built-in environments store null for the domain and clear
                                    // the static override that initData checks.
                                    SharedPreferencesHelper.getInstance().putString("CONFIG_DOMAIN", null);
                                    ConfigSettings.placeholder = "";
                                    ConfigSettings.urlDomain = "";
                                    ConfigSettings.overrideUrlDomain = false;
                                    domain = "";
                                }
                                // On API level 8 and above the app sends the user to the home
                                // screen, finishes this activity and exits the process; lower
                                // levels restart the package through ActivityManager instead.
                                if (android.os.Build.VERSION.SDK_INT > 7) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                } else {
                                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                    am.restartPackage(getPackageName());
                                }
                            }
                        }, 500);
                        // The dismissal happens right away; the runnable posted above still fires
                        // 500 ms later.
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_dev_changed);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化视野
     */
    public void initViews() {
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvDomain = (TextView) findViewById(R.id.tv_domain);
        tvHost = (TextView) findViewById(R.id.tv_host);
        llDev = (LinearLayout) findViewById(R.id.ll_dev);
        llQa = (LinearLayout) findViewById(R.id.ll_qa);
        llQa2 = (LinearLayout) findViewById(R.id.ll_qa2);
        llRelease = (LinearLayout) findViewById(R.id.ll_release);
        llSet = (LinearLayout) findViewById(R.id.ll_set);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        etDomain = (EditText) findViewById(R.id.et_domain);
        btnChanged = (Button) findViewById(R.id.btn_changed);
        llDev.setOnTouchListener(DevChangedActivity.this);
        llQa.setOnTouchListener(DevChangedActivity.this);
        llQa2.setOnTouchListener(DevChangedActivity.this);
        llRelease.setOnTouchListener(DevChangedActivity.this);
        llSet.setOnTouchListener(DevChangedActivity.this);
        llDefault.setOnTouchListener(DevChangedActivity.this);
        etDomain.clearFocus();
        // The domain field has no touch listener, so this click handler selects the custom row
        // when the user taps into the field. It applies the same highlight as touching ll_set,
        // with config/Default.xml and isCustomDomain true.
        etDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSet.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                llDev.setBackgroundColor(Color.WHITE);
                llQa.setBackgroundColor(Color.WHITE);
                llQa2.setBackgroundColor(Color.WHITE);
                llRelease.setBackgroundColor(Color.WHITE);
                llDefault.setBackgroundColor(Color.WHITE);
                configPath = "config/Default.xml";
                isCustomDomain = true;
            }
        });
    }
    /**
     * 数据填充
     */
    public void initData() {

        // mode is compared with "release" to show 正式; any other value is shown as read.
        String mode = AppConfig.get("mode");
        String host = ProtocolConfig.getUrlDomain();
        String ws = ProtocolConfig.getWebsocketHost();
        // A custom domain set through this screen takes precedence: only its URL is shown, and the
        // websocket host is shown as unset.
        if (ConfigSettings.overrideUrlDomain) {
            tvModel.setText("当前环境:  " + "自定义");
            tvDomain.setText("url_domain:  " + ConfigSettings.urlDomain);
            tvHost.setText("websocket_host:  " + "未设置");
        } else {
            tvModel.setText("当前环境:  " + (mode.equals("release") ? "正式" : mode));
            tvDomain.setText("url_domain:  " + host);
            tvHost.setText("websocket_host:  " + ws);
        }
    }

    public void onCriClick(View v) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN changes the selection, so a row is chosen as soon as the finger lands;
        // returning true consumes every touch event on these rows.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each branch highlights the touched row in main_blue_alpha, paints the other five
                // white, and sets configPath and isCustomDomain; touching ll_dev, for example,
                // gives config/Default_dev.xml with isCustomDomain false.
                if (view.getId() == R.id.ll_dev) {
                    llDev.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llQa.setBackgroundColor(Color.WHITE);
                    llQa2.setBackgroundColor(Color.WHITE);
                    llRelease.setBackgroundColor(Color.WHITE);
                    llSet.setBackgroundColor(Color.WHITE);
                    llDefault.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default_dev.xml";
                    isCustomDomain = false;
                } else if (view.getId() == R.id.ll_qa) {

                    llQa.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llQa2.setBackgroundColor(Color.WHITE);
                    llDev.setBackgroundColor(Color.WHITE);
                    llRelease.setBackgroundColor(Color.WHITE);
                    llSet.setBackgroundColor(Color.WHITE);
                    llDefault.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default_qa.xml";
                    isCustomDomain = false;
                } else if (view.getId() == R.id.ll_qa2) {
                    llQa2.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llDev.setBackgroundColor(Color.WHITE);
                    llQa.setBackgroundColor(Color.WHITE);
                    llRelease.setBackgroundColor(Color.WHITE);
                    llSet.setBackgroundColor(Color.WHITE);
                    llDefault.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default_qa2.xml";
                    isCustomDomain = false;
                } else if (view.getId() == R.id.ll_release) {
                    llRelease.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llDev.setBackgroundColor(Color.WHITE);
                    llQa.setBackgroundColor(Color.WHITE);
                    llQa2.setBackgroundColor(Color.WHITE);
                    llSet.setBackgroundColor(Color.WHITE);
                    llDefault.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default_release.xml";
                    isCustomDomain = false;
                } else if (view.getId() == R.id.ll_set) {
                    llSet.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llDev.setBackgroundColor(Color.WHITE);
                    llQa.setBackgroundColor(Color.WHITE);
                    llQa2.setBackgroundColor(Color.WHITE);
                    llRelease.setBackgroundColor(Color.WHITE);
                    llDefault.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default.xml";
                    isCustomDomain = true;
                } else if (view.getId() == R.id.ll_default) {
                    llDefault.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    llDev.setBackgroundColor(Color.WHITE);
                    llQa.setBackgroundColor(Color.WHITE);
                    llQa2.setBackgroundColor(Color.WHITE);
                    llSet.setBackgroundColor(Color.WHITE);
                    llRelease.setBackgroundColor(Color.WHITE);
                    configPath = "config/Default.xml";
                    isCustomDomain = false;
                }
                break;
        }
        return true;
    }

    /**
     * Shows the same confirmation and restart sequence as the header's right action; the cancel
     * button only dismisses the dialog and keeps the current configPath and isCustomDomain.
     */
    public void btn_changed_click(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("错误的域名会有可能导致APP崩溃，需要手动清空数据，切换环境将自动关闭应用,你确定好了吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // onEnvironmentSwitch is called before the new CONFIG_PATH and CONFIG_DOMAIN are
                // written by the delayed runnable.
                AppInitHelper.onEnvironmentSwitch(mContext);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesHelper.getInstance().putString("CONFIG_PATH", configPath);
                        // configPath, isCustomDomain and the domain text are read when the
                        // runnable fires, 500 ms after confirmation, not at the moment the button
                        // was tapped.
                        if (isCustomDomain) {
                            domain = etDomain.getText().toString().trim();
                            urlDomain = "https://" + etDomain.getText().toString().trim();
                            SharedPreferencesHelper.getInstance().putString("CONFIG_DOMAIN", domain);
                            ConfigSettings.placeholder = domain;
                            ConfigSettings.urlDomain = urlDomain;
                            ConfigSettings.overrideUrlDomain = true;
                        } else {
                            SharedPreferencesHelper.getInstance().putString("CONFIG_DOMAIN", null);
                            ConfigSettings.placeholder = "";
                            ConfigSettings.urlDomain = "";
                            ConfigSettings.overrideUrlDomain = false;
                            domain = "";
                        }
                        // Same process exit as in the header action: home screen, finish and
                        // System.exit from API level 8 up, package restart below that.
                        if (android.os.Build.VERSION.SDK_INT > 7) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        } else {
                            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            am.restartPackage(getPackageName());
                        }
                    }
                }, 500);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
