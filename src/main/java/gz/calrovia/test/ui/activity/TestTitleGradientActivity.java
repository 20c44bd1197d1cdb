/*
 * Shows a gradient-title test layout in a window with no title bar.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import gz.calrovia.weidong.R;

public class TestTitleGradientActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // requestWindowFeature must come before setContentView; Android throws if features are
	    // requested after content is added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity_test_title_gradient);
	}
}
