/*
 * Base class for screens that need runtime permissions. While checking is on, each resume requests
 * any of requiredPermissions that are not granted or that the system says need a rationale.
 * onPermissionsGranted is called when nothing is missing or when every requested permission comes
 * back granted. A refusal shows a dialog that cannot be cancelled, and both of its buttons finish
 * the screen, one after opening the app's system settings page. A refusal also turns further
 * checks off. Subclasses must implement onPermissionsGranted and may replace the permission list.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有需要获得权限的界面，需要继承这个类
 */
public abstract class CheckPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * 需要检查的权限
     */
    protected String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.RECEIVE_SMS};

    /**
     * Starts as false. While it is false, onResume requests nothing and does not call
     * onPermissionsGranted.
     */
    private boolean needsPermissionCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen checks again while checking is
        // enabled.
        if (needsPermissionCheck) {
            requestMissingPermissions(requiredPermissions);
        }
    }

    private void requestMissingPermissions(String... permissions) {
        List<String> missingPermission = filterUngrantedPermissions(permissions);
        // Uses request code 0, the only code onRequestPermissionsResult handles. An empty list
        // skips the system prompt and reports success at once.
        if (missingPermission != null && missingPermission.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    missingPermission.toArray(new String[missingPermission.size()]),
                    0);
        } else {
            // 所有权限都已授权
            onPermissionsGranted();
        }
    }

    /**
     * 找到未授权、或者用户曾拒绝过的权限
     *
     * @param permissions
     * @return
     */
    private List<String> filterUngrantedPermissions(String[] permissions) {
        List<String> totalPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 未授权的权限
                totalPermissions.add(permission);
            } else {
                // A permission that is already granted is still requested again when the system
                // says a rationale should be shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // 如果用户选择拒绝,再次申请
                    totalPermissions.add(permission);
                }
            }
        }
        return totalPermissions;
    }

    /**
     * 检测是否授权成功
     *
     * @param grantResults
     * @return
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty results array counts as fully granted, because the loop finds nothing to
        // reject.
        boolean result = true;
        for (int permissionsGranted : grantResults) {
            if (permissionsGranted != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any request code other than 0 are ignored.
        if (requestCode == 0) {
            if (!allPermissionsGranted(grantResults)) {
                // Checking is turned off after a refusal, so the next onResume does not prompt
                // again.
                showPermissionDeniedDialog();
                // 不再检查权限
                needsPermissionCheck = false;
            } else {
                //用户同意授权
                onPermissionsGranted();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_notifyTitle);
        builder.setMessage(R.string.location_notifyMsg);
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Opens the app's details page in system settings and then closes this screen. The cancel
        // button only closes the screen.
        builder.setPositiveButton(R.string.location_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 打开权限界面
                openAppSettings();
                finish();
            }
        });

        // The dialog cannot be dismissed with back or an outside tap, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.show();

    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" uri with this app's package name selects this app's own settings page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen and consumes the event. Every other key falls through to
        // the default handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回键退出
                finish();
                flag = true;
                break;
            case KeyEvent.KEYCODE_MENU:
                // 菜单键
                break;
            case KeyEvent.KEYCODE_HOME:
                // Home键，系统接管，无法截取
                break;
            default:
                break;
        }
        // 如果返回true，系统将拦截并不会向下传递事件，反之，则会向下传递
        return flag || super.onKeyDown(keyCode, event);
    }

    /**
     * 所有需要的权限已经授权
     */
    public abstract void onPermissionsGranted();
}
