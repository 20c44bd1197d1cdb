/*
 * Shows a device, the version of its new firmware and its release notes. createIntent puts the
 * device and firmware into static fields and onCreate reads them back, since the intent itself
 * carries nothing. The layout is built in code: a title, the version, a list filled by notes()
 * that takes the remaining height, and a button. The button passes the same pair to
 * StartUpdateActivity.createIntent and closes this screen.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.ota.adapter.UpdateInfoAdapter;

/**
 * What a new firmware brings: the device, the new version and the notes of the release (one
 * line each, split at "；"), with a button that starts the upgrade.
 */
public class ShowDeviceUpdateInfoActivity extends FragmentActivity {

    /**
     * Each createIntent call replaces both fields, so the screen shows whichever pair was stored
     * last.
     */
    private static Device pendingDevice;
    private static FirmwareInfo pendingFirmware;

    public static Intent createIntent(Context context, FirmwareInfo firmwareInfo, Device device) {
        pendingDevice = device;
        pendingFirmware = firmwareInfo;
        return new Intent(context, ShowDeviceUpdateInfoActivity.class);
    }

    /**
     * Null gives an empty list, and pieces that are blank after trimming are skipped; "Fix A；；Add
     * B ；" yields ["Fix A", "Add B"]. The full-width semicolon has no special meaning in a regex,
     * so split matches it literally.
     */
    static List<String> notes(String describe) {
        List<String> lines = new ArrayList<>();
        if (describe == null) return lines;
        for (String line : Arrays.asList(describe.split("；"))) {
            if (line.trim().length() > 0) lines.add(line.trim());
        }
        return lines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Device device = pendingDevice;
        final FirmwareInfo firmware = pendingFirmware;
        // If the static fields are empty, for example when the screen was opened without
        // createIntent, it closes at once and shows nothing.
        if (device == null || firmware == null) {
            finish();
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(String.format(getString(R.string.ota_update_device_format), device.getName()));
        TextView version = new TextView(this);
        version.setText(String.format(getString(R.string.oat_update_lastversion), firmware.getSoftwareVersion()));
        root.addView(title);
        root.addView(version);
        ListView list = new ListView(this);
        UpdateInfoAdapter adapter = new UpdateInfoAdapter(this);
        adapter.setItems(notes(firmware.getDescribe()));
        list.setAdapter(adapter);
        // A height of 0 with weight 1 makes the list take the height that the other views leave,
        // so the button below stays on screen even with many notes.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button update = new Button(this);
        update.setGravity(Gravity.CENTER);
        update.setText(R.string.ota_continue_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(StartUpdateActivity.createIntent(ShowDeviceUpdateInfoActivity.this, device, firmware));
                // Closing this screen takes it off the back stack, so the update screen does not
                // return here when it finishes.
                finish();
            }
        });
        root.addView(update);
        setContentView(root);
    }
}
