/*
 * Lets the user choose whether the band's screen is horizontal or vertical. initData uses the
 * device record to pick one of two list orders, and marks the entry that matches the direction
 * DeviceManager reports. DirAdapter shows both entries, with a check box on the selected one.
 * Tapping a row selects it through selectItem, and saveScreenDir then sends the chosen type to the
 * device when it is connected. The adapter's click handler reads each row's bound position from
 * its view holder.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.ScreenDirectionCfg;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 手环显示方向
 */
public class DeviceScreenDirActivity extends BaseActivity implements View.OnClickListener {

    ListView dirList;
    DirAdapter adapter;
    /**
     * After a successful initData this holds two entries, one per direction, and only one is
     * selected at a time.
     */
    ArrayList<DirItem> items;
    private String deviceId;

    @Override
    protected void initHeader() {
        // The header title comes from this hook rather than from a title view lookup.
        setHeader_Title(R.string.Me_lifesensebandsetting_display_title_display_mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_screen_dir);
        // initData must fill items before DirAdapter is built, because the adapter takes the list
        // reference in its constructor.
        initData();

        dirList = (ListView) findViewById(R.id.listScreenDir);
        adapter = new DirAdapter();

        dirList.setAdapter(adapter);
        // This list-level handler only updates the selection and does not save; saving happens in
        // the row click listener in DirAdapter.getView.
        dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        findViewById(R.id.layout_left).setOnClickListener(this);
    }

    /**
     * Builds the two direction entries. The list order depends on whether the device uses the new
     * protocol. Each entry is selected when its type equals the direction DeviceManager returns,
     * so a value other than 0 or 1 leaves neither entry selected.
     */
    void initData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        items = new ArrayList<>();

        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device == null) {
            // For an unknown device the activity closes and items stays empty.
            finish();
        } else {
            boolean isMambo = false;
            String productTypeCode = device.getProductTypeCode();
            // Only product type "04" with a Mambo sale type can use the old protocol; every other
            // device is treated as new.
            if (productTypeCode.equals("04")) {
                if (SaleType.MamboGold.equals(device.getSaleType()) || SaleType.MamboMT.equals(device.getSaleType())) {
                    isMambo = true;
                }
            }

            boolean isNewProtocol = true;

            if (isMambo) {
                String softwareVersion = device.getSoftwareVersion();
                if (softwareVersion != null && softwareVersion.length() > 1) {
                    // Drops the first character and parses the rest as a number. A version such as
                    // "V44" gives 44, which is below 45, so the old protocol is used; "V45" gives
                    // 45 and keeps the new one. A null or one-character version, or a rest that is
                    // not numeric, keeps the new protocol.
                    softwareVersion = softwareVersion.substring(1);
                    try {
                        int version = Integer.parseInt(softwareVersion);
                        if (version < 45) {
                            isNewProtocol = false;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The new protocol lists vertical (type 1) first, then horizontal (type 0); the old
            // protocol lists horizontal first. Row positions 0 and 1 therefore map to different
            // types depending on the device.
            if (isNewProtocol) {
                int type = DeviceManager.getInstance().getScreenDirection(deviceId);
                ScreenDirectionCfg config = new ScreenDirectionCfg();
                config.setType(1);

                ScreenDirectionCfg config2 = new ScreenDirectionCfg();
                config2.setType(0);

                DirItem item = new DirItem(config, type == 1);
                DirItem item2 = new DirItem(config2, type == 0);

                items.add(item);
                items.add(item2);
            } else {
                int type = DeviceManager.getInstance().getScreenDirection(deviceId);
                ScreenDirectionCfg config = new ScreenDirectionCfg();
                config.setType(0);
                ScreenDirectionCfg config2 = new ScreenDirectionCfg();
                config2.setType(1);

                DirItem item = new DirItem(config, type == 0);
                DirItem item2 = new DirItem(config2, type == 1);

                items.add(item);
                items.add(item2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void saveScreenDir() {
        Log.e(TAG, "isUpdateScreenContent: ");
        // Sends the type of the first selected item. If none is selected, type stays 0
        // (horizontal).
        int type = 0;
        for (int i = 0; i < items.size(); i++) {
            DirItem item = items.get(i);
            if (item.selected) {
                type = item.cfg.getType();
                break;
            }
        }

        // When the device is not connected, nothing is sent: the user only sees a toast, and the
        // local selection keeps its new value.
        DeviceConnectState state = DeviceManager.getInstance().getConnectState(deviceId);
        if (state == DeviceConnectState.CONNECTED_SUCCESS) {
            DeviceManager.getInstance().setScreenDirection(deviceId, type, new OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess: ");
                    // Sets the result to OK so the caller can tell that a direction was written; a
                    // failure only shows a toast.
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.e(TAG, "onFailed() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.me_setting_set_failed));
                }
            });
        } else {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
        }
    }

    private void selectItem(int position) {
        // Clears every item and selects only the one at position, so a single selection is kept. A
        // position outside the list leaves nothing selected.
        for (int i = 0; i < items.size(); i++) {
            DirItem item = items.get(i);
            item.selected = false;
            if (i == position) {
                item.selected = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    class DirAdapter extends ListDataAdapter<DirItem> {
        DirAdapter() {
            super(DeviceScreenDirActivity.this);
            this.items = DeviceScreenDirActivity.this.items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the same type, so any recycled row can be rebound to either entry.
            return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DirItem item = items.get(position);
            DirViewHolder holder;
            if (convertView == null) {
                holder = new DirViewHolder();
                convertView = View.inflate(context, R.layout.activity_device_screen_dir_listitem, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvdir);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imgdir);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbdir);
                // The click listener is only attached when a row is first inflated; it reads the
                // position last bound to the row from its holder.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position stored on the holder at the last bind, not the one
                        // from inflation, so a recycled row acts for the entry it currently shows.
                        // Positions other than 0 and 1 are ignored.
                        int pos = ((DirViewHolder) v.getTag()).position;
                        switch (pos) {
                            case 0:
                            case 1:
                                selectItem(pos);
                                saveScreenDir();
                                break;
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (DirViewHolder) convertView.getTag();
            }
            // Stored on every bind so the click listener above stays correct after recycling.
            holder.position = position;
            holder.titleView.setText(item.title);
            holder.imageView.setImageResource(item.imageRes);
            // The check box is shown only on the selected row.
            if (item.selected) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.selected);
            }
            return convertView;
        }

        class DirViewHolder {
            public TextView titleView;
            public ImageView imageView;
            public CheckBox checkBox;
            public int position;
        }
    }

    /**
     * One direction choice: the config whose type is sent, its title and image, and whether it is
     * selected.
     */
    private class DirItem {
        private ScreenDirectionCfg cfg;
        private String title;
        private int imageRes;
        private boolean selected;

        DirItem(ScreenDirectionCfg cfg, boolean selected) {
            this.cfg = cfg;
            // Type 0 is horizontal and type 1 is vertical. Any other type leaves title null,
            // imageRes 0 and selected false.
            switch (cfg.getType()) {
                case 0:
                    title = getResources().getString(R.string.Me_lifesensebandsetting_display_horizontal);
                    imageRes = R.mipmap.img_corssscreen;
                    this.selected = selected;
                    break;
                case 1:
                    title = getResources().getString(R.string.Me_lifesensebandsetting_display_vertical);
                    imageRes = R.mipmap.img_verticalscreen;
                    this.selected = selected;
                    break;
            }
        }

    }
}
