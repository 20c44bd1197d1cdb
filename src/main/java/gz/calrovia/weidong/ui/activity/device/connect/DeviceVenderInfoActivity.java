/*
 * Builds three text views in code, then asks ConnectVenderManager for the maker's data, using the
 * id passed in the intent. The manager answers through this activity's callback methods.
 * onVenderInfo fills the views, and onError shows the message in the name view.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.ui.activity.device.protocol.ConnectVenderCallback;
import gz.calrovia.weidong.ui.activity.device.protocol.ConnectVenderManager;

/**
 * The maker of a device (extra "manufactureId"): its name, service phone (dialable) and
 * address, as the server gives them.
 */
public class DeviceVenderInfoActivity extends FragmentActivity implements ConnectVenderCallback {

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    /**
     * The intent carries no maker id; the caller must add the "manufactureId" extra, or the screen
     * stays empty.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceVenderInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        nameView = new TextView(this);
        nameView.setTextSize(18);
        phoneView = new TextView(this);
        // The auto-link mask turns phone numbers in the text into links that open the dialer.
        phoneView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        addressView = new TextView(this);
        root.addView(nameView);
        root.addView(phoneView);
        root.addView(addressView);
        setContentView(root);
        String venderId = getIntent().getStringExtra("manufactureId");
        // Without the extra no request is made and the three views stay blank.
        if (venderId != null) new ConnectVenderManager().getVenderInfo(venderId, this);
    }

    @Override
    public void onVenderInfo(VenderInfo info) {
        // A reply that arrives while the screen is finishing, or a null reply, changes nothing.
        if (isFinishing() || info == null) return;
        nameView.setText(info.getName());
        phoneView.setText(info.getPhone());
        addressView.setText(info.getAddress());
    }

    @Override
    public void onError(String message, int code) {
        // The error code is ignored, and the message takes the name field's place.
        if (!isFinishing()) nameView.setText(message);
    }
}
