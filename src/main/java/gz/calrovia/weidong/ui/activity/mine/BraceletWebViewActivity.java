/*
 * Reuses the parent web screen but replaces both back routes with returnToDevice, which needs the
 * deviceId extra.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.extras.IntentExtras;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.utils.DeviceHelper;

/**
 * 点击导航栏返回或者后退键时,需要跳转到设备页面.<br>
 * <br>
 * 注意: 跳转失败参数不正确时, 直接关闭activity.<br>
 * 例如: 未传入deviceId字段.<br>
 * <br>
 * 必填字段:
 * <li>deviceId 设备编号.
 */
public class BraceletWebViewActivity extends WebViewActivity {
    /**
     * 设备编号
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that this header listener replaces the one the parent set
        // up.
        parseRequestParam();
    }

    /**
     * 解析请求参数
     */
    private void parseRequestParam() {
        // deviceId falls back to null when the extra is missing, which returnToDevice treats as a
        // plain close.
        deviceId = IntentExtras.getStringExtra("deviceId", getIntent(), null);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToDevice();
            }
        });
    }

    /**
     * Does not call super, so every back press goes through returnToDevice and never through the
     * default handling.
     */
    @Override
    public void onBackPressed() {
        returnToDevice();
    }

    /**
     * A device count of exactly 1 opens DeviceMamboActivity with the ID under "DEVICE_ID" before
     * closing; any other count, and a null ID, only closes this screen.
     */
    private void returnToDevice() {
        if (deviceId == null){
            finish();
        }else {
            int type = DeviceHelper.getDeviceCount(CalroviaApplication.getLoginUserId());
            if (type == 1){
                Intent intent = new Intent(this, DeviceMamboActivity.class);
                intent.putExtra("DEVICE_ID",deviceId);
                startActivity(intent);
                finish();
            }else {
                finish();
            }
        }
    }
}
