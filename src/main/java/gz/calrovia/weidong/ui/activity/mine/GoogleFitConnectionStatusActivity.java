/*
 * Shows whether Google Fit is linked and lets the user link or unlink it. The starting state comes
 * from the "is_connected" extra that createIntent puts in the intent, and the single button either
 * asks to confirm unlinking or starts linking through LSGoogleFitManager. Success callbacks change
 * the connected field and redraw through updateViews. A linking failure that can be resolved
 * starts a resolution with request code 32, and a result that is not cancelled comes back through
 * onActivityResult to retry connect. When the page is destroyed, the service is disabled again if
 * the manager still reports DisConnected.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ConnectionCallback;
import com.calrovia.component.googlefit.callback.StatusCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.ConnectionResultHolder;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.LoadingManager;

public class GoogleFitConnectionStatusActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * This page's own copy of the link state, read by onClick and updateViews; it starts from the
	 * intent extra and changes only in the success callbacks of connect and disableService.
	 */
	private boolean connected;
	private ImageView connectImage;
	/** 连接状态 */
	private TextView connectStatusText;
	/** 连接（断开）按钮 */
	private TextView connectButton;

	/**
	 * Builds the intent that opens this page; the extra key must match the one read in
	 * readConnectionState.
	 */
	public static Intent createIntent(Context context, boolean connected)
	{
		Intent intent = new Intent(context, GoogleFitConnectionStatusActivity.class);
		intent.putExtra("is_connected", connected);
		return intent;
	}

	@Override
	protected void initHeader()
	{
		setHeaderBackground(R.color.wheel_press);
		setHeader_LeftImage(R.drawable.btn_back);
		setHeader_Title(R.string.me_apps_googlefit_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_google_fit_connection_status);

		// bindViews and readConnectionState must both run before updateViews, which uses the bound
		// views and the connected flag.
		bindViews();
		readConnectionState();
		updateViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 若离开当前页时还处于断开状态，则取消授权
		if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.DisConnected)
		{
			LSGoogleFitManager.share().disableService(new StatusCallback()
			{
				@Override
				public void onStatusResult(StatusHolder statusHolder)
				{
				}

				@Override
				public void onSuccess()
				{
					FileUtil.writeLog("断开连接成功");
				}

				@Override
				public void onError(int code)
				{
					FileUtil.writeLog("断开连接失败");
				}
			});
		}
	}

	/** 获取连接状态 */
	private void readConnectionState()
	{
		// If the extra is missing it defaults to false, so the page opens in the unlinked layout
		// with the connect button.
		connected = getIntent().getBooleanExtra("is_connected", false);
	}
	

	private void bindViews()
	{
		connectImage = (ImageView) findViewById(R.id.ivConnect);
		connectStatusText = (TextView) findViewById(R.id.tvConnectStatus);
		connectButton = (TextView) findViewById(R.id.tvConnect);
		connectButton.setOnClickListener(this);
	}

	private void updateViews()
	{
		// Connected shows the status text and the disconnect button; disconnected shows only the
		// connect button.
		int imageResId = connected ? R.mipmap.img_googlefit_connected : R.mipmap.img_googlefit_notconnected;
		int statusVisibility = connected ? View.VISIBLE : View.GONE;
		int buttonVisibility = View.VISIBLE;
		// For example, with connected true this picks the connected image, shows the status text
		// and sets the button to the disconnect string.
		String buttonText = !connected ? getStringById(R.string.me_apps_connect) : getStringById(R.string.me_apps_disconnect);

		connectImage.setImageResource(imageResId);
		connectStatusText.setVisibility(statusVisibility);
		connectButton.setText(buttonText);
		connectButton.setVisibility(buttonVisibility);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvConnect:
			if (connected)
				showDisconnectDialog();
			else
				connect();
			break;
		default:
			break;
		}
	}

	/** 断开连接确认框 */
	private void showDisconnectDialog()
	{
		// The OK handler closes the dialog, shows loading and calls disableService; every callback
		// closes the loading dialog, but only onSuccess sets connected to false and redraws, so
		// after an error the page stays in the linked state.
		LoadingManager.getInstance().showConfirmDialog(GoogleFitConnectionStatusActivity.this, getStringById(R.string.me_apps_googlefit_disconnect_dialog_title),
						getStringById(R.string.me_apps_fitbit_disconnect_dialog_des), getStringById(R.string.common_ok), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								LoadingManager.getInstance().dismissDialog();		// 关闭对话框
								LoadingManager.getInstance().showLoading(GoogleFitConnectionStatusActivity.this);
								LSGoogleFitManager.share().disableService(new StatusCallback()
								{
									@Override
									public void onStatusResult(StatusHolder statusHolder)
									{
										LoadingManager.getInstance().dismissDialog();
									}

									@Override
									public void onSuccess()
									{
										LoadingManager.getInstance().dismissDialog();
										connected = false;
										updateViews();
										FileUtil.writeLog("断开连接成功");
									}

									@Override
									public void onError(int code)
									{
										LoadingManager.getInstance().dismissDialog();
										FileUtil.writeLog("断开连接失败");
									}
								});
							}
						}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Logger.log("tag","onActivityResult");
		 Log.i(TAG, "onActivityResult.  requestCode." + requestCode);
	    // A cancelled result is ignored for every request code, so backing out of a resolution
	    // leaves the state unchanged.
	    if ((resultCode == RESULT_CANCELED)) {
	        return;
	    }

	    switch (requestCode) {
	        // This is the same request code that connect passes to resolveResolution, so linking
	        // is retried after the resolution finishes.
	        case 32:
	        	connect();
	            break;
	        case 33:
	            Log.i(TAG, "onActivityResult.  RECONNECT_REQUIRED_CODE");
	            break;
	        default:
	            return;
	    }
	}

	/** 连接方法 */
	private void connect()
	{
		// The callback has three outcomes: success marks the page linked and stores the status, a
		// resolvable failure starts the resolution screen, and any other error is only logged.
		LSGoogleFitManager.share().enableService(new ConnectionCallback()
		{
			@Override
			public void onSuccess()
			{
				connected = true;
				updateViews();
				// Stores 1 under "key_google_fit_status" so other code can read that linking
				// succeeded.
				SharedPreferencesHelper.getInstance().putInt("key_google_fit_status", 1);
				FileUtil.writeLog("连接成功");
			}

			@Override
			public void onResolvable(ConnectionResultHolder result)		
			{
				try
				{
					result.resolveResolution(GoogleFitConnectionStatusActivity.this, 32);
				} catch (IntentSender.SendIntentException e)
				{
					// If the resolution intent cannot be sent, the exception is only printed and
					// the page stays unlinked.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code)
			{
				FileUtil.writeLog("连接失败" + code);
			}
		});
	}
}
