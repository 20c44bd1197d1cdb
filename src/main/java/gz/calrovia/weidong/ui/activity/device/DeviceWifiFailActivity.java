/*
 * Shows the Wi-Fi setup failure screen for a scale: a line of text with an inline icon before the
 * failure description, an underlined phone number, and a retry action. The DEVICE_ID received in
 * the launching intent is passed on to DeviceWifiPwdActivity when the user retries through
 * wifiTry, so the password screen configures the same device.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.SystemUtils;

public class DeviceWifiFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView reasonOneText;

    private TextView loginWechatText;

    private TextView phoneNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_fail);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.wifiTry).setOnClickListener(this);
        phoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        // setFlags replaces all of the paint's flags with the underline flag alone, so
        // antialiasing has to be switched back on in the next line.
        phoneNumberText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneNumberText.getPaint().setAntiAlias(true);
        reasonOneText =  (TextView) findViewById(R.id.reason_one_text);
        StringBuffer sb = new StringBuffer();
        // The text becomes an img tag for icon_wifi_white followed by the description, and
        // Html.fromHtml hands the tag's src value to imageGetter to get the icon.
        sb.append(buildImageTag("icon_wifi_white")).append(getString(R.string.device_config_wifi_fail_desc));
        reasonOneText.setText(Html.fromHtml(sb.toString(), imageGetter, null));
        loginWechatText =  (TextView) findViewById(R.id.login_wechat_text);
    }

    /**
     * Wraps a resource name in an img tag; the name must be a mipmap resource in this package,
     * because imageGetter resolves it by name.
     */
    private static String buildImageTag(String image) {
        return String.format("<img src=\"%s\" />", image);
    }

    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Looks up the src text as a mipmap name, then sizes the drawable to its intrinsic
            // width and height, since a drawable with empty bounds would draw the inline image at
            // zero size.
            int id = getResources().getIdentifier(source, "mipmap", getPackageName());
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    private void initData() {

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.device_wifi_set_fail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wifiTry:
                // Opens the password screen for the same scale with this one left on the back stack.
                Intent intent = new Intent(this,DeviceWifiPwdActivity.class);
                intent.putExtra("DEVICE_ID", getIntent().getStringExtra("DEVICE_ID"));
                startActivity(intent);
                break;
            // Replaces this screen with a new password screen; unlike the wifiTry case, it passes
            // no DEVICE_ID extra.
            case R.id.retry_text:
                startActivity(new Intent(this,DeviceWifiPwdActivity.class));
                finish();
                break;
            // Dials the support number through SystemUtils.callPhone.
            case R.id.phone_number_text:
                SystemUtils.callPhone(this,"400-000-0000");
                break;
        }
    }
}
