/*
 * Help page opened from the connection-failure header, with a back image and a help title in the
 * header; its view and listener setup methods are empty, so the page only shows its layout.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class DeviceConnectHelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_device_connect_help);
		initViews();
		initListeners();
	}

	private void initViews() {
		
	}
	
	private void initListeners(){
		
	}
	@Override
	protected void initHeader() {
		setHeaderBackground(R.color.wheel_press);
		setHeader_LeftImage(R.drawable.btn_back);
		setHeader_Title(R.string.common_help);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
