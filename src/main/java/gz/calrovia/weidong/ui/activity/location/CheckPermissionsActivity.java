/*
 * Asks for coarse and fine location when the activity is created, and hands control to the
 * subclass through onPermissionsGranted once nothing is left to request. onCreate collects the
 * permissions still to ask for and either calls the callback at once or makes a single request
 * with code 0. onRequestPermissionsResult then calls the callback, or on any denial shows a dialog
 * that cannot be dismissed. Both of its buttons finish the activity, and one of them first opens
 * this app's page in system settings.
 */
package gz.calrovia.weidong.ui.activity.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Android M权限检测
 * 
 */

public abstract class CheckPermissionsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Checked and requested as one group, so the callback runs only after both are accepted.
	 */
	protected String[] locationPermissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * Read only in onCreate, and cleared after a denial.
	 */
	private boolean permissionCheckEnabled = true;

	/**
	 * When nothing is missing, this is called from inside onCreate. A subclass that calls
	 * super.onCreate first gets it before the rest of its own setup runs.
	 */
	public abstract void onPermissionsGranted();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (permissionCheckEnabled) {
			requestMissing(locationPermissions);
		}
	}

	private void requestMissing(String... permissions) {
		List<String> unGrantedPermissions = findUngrantedPermissions(permissions);
		// An empty list means there is nothing to ask for. findUngrantedPermissions always returns
		// a list, so the null test never fires.
		if (unGrantedPermissions == null || unGrantedPermissions.size() <= 0) {
			onPermissionsGranted();
		} else {
			// Request code 0 must match the check in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]), 0x00);
		}
	}

	private List<String> findUngrantedPermissions(String[] permissions) {
		List<String> unGrantedPermissions = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				unGrantedPermissions.add(permission);
			} else {
				// A permission that is already granted is still requested again when
				// shouldShowRequestPermissionRationale returns true for it.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					unGrantedPermissions.add(permission);
				}
			}
		}

		return unGrantedPermissions;
	}

	/**
	 * An empty grantResults array yields true, so an empty result is treated as granted and calls
	 * onPermissionsGranted.
	 */
	private boolean allGranted(int[] grantResults) {
		boolean granted = true;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}

		return granted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0x00) {
			if (!allGranted(grantResults)) {
				showPermissionDialog();
				permissionCheckEnabled = false;
			} else {
				onPermissionsGranted();
			}
		}
	}

	private void showPermissionDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.location_notifyTitle);
		alert.setMessage(R.string.location_notifyMsg);
		alert.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				CheckPermissionsActivity.this.finish();
			}
		});

		alert.setPositiveButton(R.string.location_setting, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				openAppSettings();
				CheckPermissionsActivity.this.finish();
			}
		});

		// Not cancelable, so the user must pick a button, and both of them finish the activity.
		alert.setCancelable(false);
		alert.show();
	}

	private void openAppSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: scheme points the settings screen at this app's own details page.
		Uri uri = Uri.parse("package:" + getPackageName());
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and returning true stops the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
			CheckPermissionsActivity.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
