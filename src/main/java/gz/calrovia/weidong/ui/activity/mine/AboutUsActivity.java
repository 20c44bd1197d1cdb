/*
 * Shows the app's version name and code, read from the package manager. It checks for an update
 * when the screen opens and each time the version row is tapped. The update manager reports back
 * through onUpdateInfo or onUpdateError, which switch between the update and no-update indicators.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.updateapp.callback.AppUpdateListener;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;

/**
 * 关于我们.
 */
public class AboutUsActivity extends BaseActivity implements AppUpdateListener {
    private TextView settingRightText;
    private View updateView;
    private View notUpdateView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_setting_about_us_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        settingRightText = (TextView) findViewById(R.id.seting_right);
        // The update check starts right away; its result arrives through this activity's
        // AppUpdateListener methods.
        LogicServices.getInstance().getAppUpdateManager().checkAppUpdate(this);
        updateView = findViewById(R.id.version_update);
        notUpdateView = findViewById(R.id.version_not_update);
        findViewById(R.id.version_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getAppUpdateManager().checkAppUpdate(AboutUsActivity.this);
            }
        });
        // 版本
        TextView nameText = (TextView) findViewById(R.id.aau_name_tv);
        TextView codeText = (TextView) findViewById(R.id.aau_code_tv);
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // The version name is appended directly after the app name, with no separator.
            nameText.setText(getString(R.string.app_name) + info.versionName);
            codeText.setText(String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both version texts keep their layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * A null result changes nothing on screen. Otherwise the manager shows its dialog and the
     * update indicator replaces the no-update one. The cast requires mContext to be this activity.
     */
    @Override
    public void onUpdateInfo(AppUpdateInfo updateInfo) {
        LoadingManager.getInstance().dismissLoading();
        if (null != updateInfo) {
            updateInfo.setUpdatedType(0);
            LogicServices.getInstance().getAppUpdateManager().showUpdateDialog((Activity) mContext, updateInfo);
            updateView.setVisibility(View.VISIBLE);
            notUpdateView.setVisibility(View.GONE);
        }
    }

    /**
     * On error the no-update indicator is shown, so a failed check looks the same as having no
     * update.
     */
    @Override
    public void onUpdateError(String errMsg, int errCode) {
        LoadingManager.getInstance().dismissLoading();
        updateView.setVisibility(View.GONE);
        notUpdateView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a page bundled in the app's assets in WebViewActivity, titled with the privacy policy
     * string.
     */
    public void onContractClick(View v) {
        startActivity(WebViewActivity.newIntent(mContext, getString(R.string.privacy_policy), "file:///android_asset/calrovia2.htm"));
    }

    public void onCriClick(View v) {
    }
}
