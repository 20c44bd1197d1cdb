/*
 * Detail screen on BaseActivity whose header shows a back image on the left and a share image on
 * the right, with no other behaviour.
 */
package gz.calrovia.weidong.ui.activity.activities;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class InformationDetailActivity extends BaseActivity {

	@Override
	protected void initHeader() {
		setHeader_LeftImage(R.drawable.btn_back);
		setHeader_RightImage(R.drawable.btn_share);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
