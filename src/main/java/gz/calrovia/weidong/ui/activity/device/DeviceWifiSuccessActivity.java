/*
 * Builds a centred column in code: a title, a success message and an OK button that closes the
 * screen. There is no layout resource and no title bar from BaseActivity.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Shown when the scale took the Wi-Fi settings: says so and goes back to the device screens.
 */
public class DeviceWifiSuccessActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 24 dp to pixels by hand and truncates. For example, density 2.0 gives 48 px.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        // The one-argument setTextSize takes sp, so this title scales with the user's font size
        // setting.
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.me_weight_device_config_wifi_title);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.me_weight_device_config_wifi_succeed_dead_tip);
        Button done = new Button(this);
        done.setText(R.string.common_ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only closes this screen; whatever is under it in the back stack shows
                // next.
                finish();
            }
        });
        root.addView(title);
        root.addView(message);
        root.addView(done);
        setContentView(root);
    }
}
