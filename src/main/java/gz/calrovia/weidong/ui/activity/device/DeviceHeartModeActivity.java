/*
 * Lets the user turn heart-rate detection on a device on or off. The device id comes from the
 * DEVICE_ID intent extra, and the switch type read from DeviceManager decides which of two
 * ModeItem rows starts checked. A row tap goes through selectMode, which marks one row and redraws
 * the list, then applyMode, which finds the marked row's type and sends it to the device if it is
 * connected. Turning detection off from the on state first asks for confirmation in a dialog, and
 * a successful write sets RESULT_OK for the caller.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.HeartrateSwitchCfg;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.ui.fragment.dialog.WifiSettingDialogFragment;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

public class DeviceHeartModeActivity extends BaseActivity implements View.OnClickListener {
    ListView modeListView;
    ModeAdapter modeAdapter;
    /**
     * Shared with ModeAdapter, whose items field points at this same list, so changes made by
     * selectMode show up in getView after notifyDataSetChanged.
     */
    ArrayList<ModeItem> modes;
    private String deviceId;


    @Override
    protected void initHeader() {
        setHeader_Title(R.string.Me_lifesensebandsetting_HR_title_HR_detection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_heartmode);
        // loadModes must run before ModeAdapter is built, because the adapter constructor takes
        // modes as its items.
        loadModes();
        modeListView = (ListView) findViewById(R.id.listModes);
        modeAdapter = new ModeAdapter();
        modeListView.setAdapter(modeAdapter);

        // This list-level listener only changes the checked row and sends nothing to the device,
        // unlike the row views' own click listeners set in getView.
        modeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMode(position);
            }
        });
        // Only the header's back area is wired to onClick, which finishes the activity.
        findViewById(R.id.layout_left).setOnClickListener(this);
    }

    void loadModes() {
        // A missing DEVICE_ID extra leaves deviceId null, and that null is passed on unchanged to
        // the DeviceManager calls in this class.
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        int modeValue = DeviceManager.getInstance().getHeartRateSwitchType(deviceId);
        HeartrateSwitchCfg u20 = new HeartrateSwitchCfg();
        u20.setType(0);
        // type 1 is created but not offered as a choice
        HeartrateSwitchCfg u25 = new HeartrateSwitchCfg();
        u25.setType(1);
        HeartrateSwitchCfg u23 = new HeartrateSwitchCfg();
        u23.setType(2);
        modes = new ArrayList<>();
        // List order matters: position 0 is the on item (type 2) and position 1 is the off item
        // (type 0), which the switch in getView relies on. A stored value other than 0 or 2, such
        // as 1, leaves both rows unchecked.
        modes.add(new ModeItem(u23, modeValue == 2));
        modes.add(new ModeItem(u20, modeValue == 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
        }
    }

    class ModeAdapter extends ListDataAdapter<ModeItem> {
        ModeAdapter() {
            super(DeviceHeartModeActivity.this);
            items = modes;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the same view type, so a recycled convertView can be reused for
            // any position.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            final ModeItem item = items.get(position);
            // Views are inflated and the holder filled only when no recycled view is given; a
            // recycled view reuses the holder stored with setTag below.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(context, R.layout.activity_device_heartmode_listitem, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvmode);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.tvmodedesc);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbmode);
                final int finalPosition = position;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 (on) is applied straight away. Position 1 (off) is applied
                        // directly only when it is already selected; otherwise the change waits
                        // for the user to confirm in the dialog.
                        switch (finalPosition) {
                            case 0: {
                                selectMode(finalPosition);
                                applyMode();
                                break;
                            }
                            case 1: {
                                if (item.selected) {
                                    selectMode(finalPosition);
                                    applyMode();
                                } else {
                                    WifiSettingDialogFragment dialogFragment =
                                            WifiSettingDialogFragment.newInstance(getResources().getString(R.string.Me_lifesensebandsetting_HR_off_dialog_texts), getResources().getString(R.string.common_ok), getResources().getString(R.string.common_cancel));
                                    // cancel click listener
                                    dialogFragment.setCancelCallback(new WifiSettingDialogFragment.CancelListener() {

                                        @Override
                                        public void onCancel(DialogFragment dialog) {
                                            // Cancelling only closes the dialog, so the earlier
                                            // selection stays and nothing is sent.
                                            dialog.dismiss();
                                        }
                                    });

                                    // confirm click listener
                                    dialogFragment.setConfirmCallback(new WifiSettingDialogFragment.ConfirmListener() {

                                        @Override
                                        public void onConfirm(DialogFragment dialog) {
                                            dialog.dismiss();

                                            // Only on confirm is the off row marked and its type 0
                                            // sent to the device.
                                            selectMode(finalPosition);
                                            applyMode();
                                        }
                                    });
                                    // show dialog
                                    dialogFragment.show(getSupportFragmentManager(), getString(R.string.Me_lifesensebandsetting_HR_off_close_mode_dlg_title));
                                }
                                break;
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.title);
            holder.descriptionView.setText(item.description);
            // The check box is shown only on the selected row; both branches still set its checked
            // state so that a recycled view does not keep an old check.
            if (item.selected) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.selected);
            }
            return convertView;
        }

        class GroupViewHolder {
            public TextView titleView;
            public TextView descriptionView;
            public CheckBox checkBox;
        }
    }

    /**
     * Scans modes for the first selected row and sends its type; if no row is selected, mode stays
     * 0, the off type. For example, with the on row checked, mode becomes 2.
     */
    private void applyMode() {
        Log.e(TAG, "isUpdateScreenContent: ");
        int mode = 0;
        for (int i = 0; i < modes.size(); i++) {
            ModeItem item = modes.get(i);
            if (item.selected) {
                mode = item.cfg.getType();
                break;
            }
        }
        // The write is attempted only while the device is connected; otherwise a not-connected
        // toast is shown and the on-screen selection stays as the user changed it.
        if (DeviceManager.getInstance().getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
            DeviceManager.getInstance().setHeartRateSwitch(deviceId, mode, new OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // RESULT_OK reports the change to the opening screen; a failure only shows a
                    // toast and leaves the result unset.
                    setResult(RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + description + "]");
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.me_setting_set_failed));
                }
            });
        } else {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
        }
    }

    /**
     * Clears every row and marks only the one at position; a position outside the list leaves all
     * rows unchecked. The check boxes change on screen only through the notifyDataSetChanged
     * redraw.
     */
    private void selectMode(int position) {
        for (int i = 0; i < modes.size(); i++) {
            ModeItem item = modes.get(i);
            item.selected = false;
            if (i == position) {
                item.selected = true;
            }
        }
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs a heart-rate config with its display strings and checked flag. Type 0 gets the off
     * title and hint, and every other type, here 2, gets the on strings.
     */
    private class ModeItem {
        private String title;//HR title
        private String description;
        private boolean selected;
        private HeartrateSwitchCfg cfg;

        ModeItem(HeartrateSwitchCfg cfg, boolean selected) {
            this.cfg = cfg;
            if (cfg.getType() == 0) {
                title = getResources().getString(R.string.Me_lifesensebandsetting_HR_off);
                description = getResources().getString(R.string.Me_lifesensebandsetting_HR_off_hint);
                this.selected = selected;
            } else {
                title = getResources().getString(R.string.Me_lifesensebandsetting_HR_on);
                description = getResources().getString(R.string.Me_lifesensebandsetting_on_hint);
                this.selected = selected;
            }
        }

    }
}
