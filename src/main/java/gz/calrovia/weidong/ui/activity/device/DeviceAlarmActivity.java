/*
 * Lists the alarm clocks stored for one device, named by the DEVICE_ID intent extra. onCreate
 * wires the header views, pads the header below a translucent status bar, then builds the list.
 * The alarms list starts as a copy of DeviceManager.getAlarmClocks, is shared with
 * AlarmClockAdapter, and refreshAlarms clears and refills it on every resume. Swiping a row offers
 * a delete item that, only while the device is connected, asks DeviceManager to delete that alarm
 * and then reloads. Tapping a row or the add area opens DeviceAlarmSetActivity with the list and a
 * row index, or -1 from the add area, and the add controls hide once the count reaches the
 * device's limit.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.AlarmClockAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmActivity extends BaseActivity implements View.OnClickListener {
    private SwipeMenuListView alarmListView;
    /**
     * The same list object is given to the adapter and to the edit screen's intent, and it is
     * refilled in place rather than replaced.
     */
    private ArrayList<AlarmClockCfg> alarms;
    private AlarmClockAdapter adapter;
    private TextView titleNum;
    private View addButton; // 添加按钮
    private View addLayout; // 添加按钮Layout
    private View headerLayout;
    /**
     * Stays 0 when no DEVICE_ID extra arrives, and then the count is always at or above the limit,
     * so the add controls stay hidden.
     */
    private int alarmLimit = 0;
    private String deviceId;
    private DeviceManager deviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_alarm);
        // initViews must run before initList, which uses alarmListView and, through
        // updateAddButton, addButton.
        initViews();
        adjustHeaderForStatusBar();
        initList();
    }

    private void adjustHeaderForStatusBar() {
        headerLayout = findViewById(R.id.layout_header);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is translucent, so the header grows by the status
            // bar height and pads its top by the same amount; a 48 px header with a 24 px status
            // bar becomes 72 px with 24 px of top padding.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (null != headerLayout) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
                lp.height = lp.height + ScreenUtils.getStatusBarHeight(this);
                headerLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                headerLayout.setLayoutParams(lp);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.layout_left).setOnClickListener(this);

        addLayout = findViewById(R.id.layout_right);
        addLayout.setOnClickListener(this);

        titleNum = (TextView) findViewById(R.id.tv_title_num);
        addButton = findViewById(R.id.first_right);
        alarmListView = (SwipeMenuListView) findViewById(R.id.deviceAlarmListView);
        // Shown by the list view whenever the adapter has no rows.
        alarmListView.setEmptyView(findViewById(R.id.deviceAlarmEmpty));
    }

    private void initList() {
        deviceManager = DeviceManager.getInstance();

        deviceId = getIntent().getStringExtra("DEVICE_ID");
        if (deviceId != null) {
            // The alarm limit comes from the device, and it is read only when an id is present.
            alarmLimit = DeviceManager.getInstance().getAlarmClockLimit(deviceId);
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Exactly one menu item is added, which is why the click handler only handles
                // index 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
                deleteItem.setDuration(ScreenUtils.dpToPx(DeviceAlarmActivity.this, 75));
                deleteItem.setIcon(R.mipmap.btn_delete_listview);
                menu.addMenuItem(deleteItem);
            }
        };

        alarmListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Deletion is tried only while the device reports CONNECTED_SUCCESS;
                        // otherwise a not-connected toast is shown.
                        if (deviceManager.getConnectState(deviceId) == DeviceConnectState.CONNECTED_SUCCESS) {
                            AlarmClockCfg alarm = null;
                            // A negative position leaves alarm null, and then nothing happens.
                            if (position >= 0) {
                                alarm = alarms.get(position);
                            }
                            if (alarm != null) {

                                // The loading indicator is shown before the asynchronous delete
                                // and dismissed in both callbacks.
                                LoadingManager.getInstance().show(mContext,
                                        mContext.getString(R.string.device_setting), true);

                                DeviceManager.getInstance().deleteAlarmClock(deviceId, alarm, new OperationCallback() {

                                    @Override
                                    public void onSuccess() {
                                        LoadingManager.getInstance().dismiss();
                                        // The local list is changed only if the screen is not
                                        // finishing; refreshAlarms then rebuilds it from
                                        // DeviceManager anyway.
                                        if (!isFinishing()) {
                                            alarms.remove(position);
                                            refreshAlarms();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String message) {
                                        LoadingManager.getInstance().dismiss();
                                        // The failure toast puts the not-connected text in front
                                        // of the device's error message.
                                        ToastUtils.show(mContext, mContext
                                                .getString(R.string.me_setting_bluetooth_not_connect)
                                                + ": " + message);
                                    }
                                });
                            }
                        } else {
                            ToastUtils.show(DeviceAlarmActivity.this,
                                    mContext.getResources().getString(R.string.me_setting_bluetooth_not_connect));
                        }
                        break;
                }
            }
        });

        alarms = new ArrayList<AlarmClockCfg>();

        // A null or empty result leaves the list empty, which shows the empty view.
        List<AlarmClockCfg> deviceAlarms = deviceManager.getAlarmClocks(deviceId);
        if (deviceAlarms != null && deviceAlarms.size() > 0) {
            alarms.addAll(deviceAlarms);
        }

        alarmListView.setMenuCreator(creator);
        adapter = new AlarmClockAdapter(this);
        adapter.setDeviceAddress(deviceId);
        adapter.setItems(alarms);
        alarmListView.setAdapter(adapter);

        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlarmSet(position);
            }
        });

        // Only the add button is set here; the count title is first filled by refreshAlarms in
        // onResume.
        updateAddButton();
    }

    @Override
    protected void onResume() {
        // Reloading before super.onResume also picks up changes made in DeviceAlarmSetActivity
        // when the user returns.
        refreshAlarms();
        super.onResume();
    }

    public void refreshAlarms() {
        alarms.clear();
        List<AlarmClockCfg> deviceAlarms = deviceManager.getAlarmClocks(deviceId);
        if (deviceAlarms != null && deviceAlarms.size() > 0) {
            alarms.addAll(deviceAlarms);
        }
        adapter.setItems(alarms);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        // Three alarms with a limit of 5 read "3/5"; at 5 of 5 the add area is hidden.
        titleNum.setText(alarms.size() + "/" + alarmLimit);
        // The add area goes INVISIBLE and keeps its space, while updateAddButton sets the button
        // itself to GONE.
        if (alarms.size() >= alarmLimit)
            addLayout.setVisibility(View.INVISIBLE);
        else
            addLayout.setVisibility(View.VISIBLE);
        updateAddButton();
    }

    @Override
    protected void initHeader() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_left:
                finish();
                break;

            case R.id.layout_right:
                // -1 is passed in place of a row index when opening from the add area.
                openAlarmSet(-1);
                break;
        }

    }

    private void updateAddButton() {
        if (alarms.size() >= alarmLimit) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row taps and the add area both come through here with the device id, the whole alarm list
     * and the chosen index.
     */
    private void openAlarmSet(int selection) {
        Intent intent = new Intent(this, DeviceAlarmSetActivity.class);
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putParcelableArrayListExtra("DEVICE_ALARM_LIST", alarms);
        intent.putExtra("DEVICE_ALARM_SELECTION", selection);
        startActivity(intent);
    }
}
