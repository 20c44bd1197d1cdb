/*
 * Lists the users bound to one device and lets a swipe menu unbind any of them except the
 * logged-in user. loadUsers reads the device id from the intent, builds the swipe menu and its
 * click handler, then fills a new adapter from DeviceManager. The activity registers as a sync
 * observer in onCreate and unregisters in onDestroy. Each completed sync runs loadUsers again,
 * which rebuilds the menu, listeners and adapter.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.DeviceSyncObserver;
import gz.calrovia.weidong.ui.adapter.DeviceUserAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.LoadingManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUserActivity extends BaseActivity implements View.OnClickListener, DeviceSyncObserver {


    private SwipeMenuListView listView;

    private DeviceUserAdapter adapter;

    private List<DeviceUser> users;

    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_user);
        initViews();
        loadUsers();

        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
    }


    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.deviceUserListView);
        // The list shows this view when the adapter has no rows, for example when DeviceManager
        // returns no users.
        listView.setEmptyView(findViewById(R.id.deviceUserEmpty));

    }


    /**
     * Set in loadUsers and used by the delete handler to unbind.
     */
    private DeviceManager deviceManager;

    private void loadUsers() {
        deviceManager = DeviceManager.getInstance();

        deviceId = getIntent().getStringExtra("DEVICE_ID");

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
                // set item width
                deleteItem.setDuration(ScreenUtils.dpToPx(DeviceUserActivity.this, 75));
                // set a icon
                deleteItem.setIcon(R.mipmap.btn_delete_listview);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu creator adds a single delete item, so index 0 is the only case.
                switch (index) {
                    case 0: {
                        DeviceUser user = users.get(position);

                        // The logged-in user cannot be removed here; the ids are compared as long
                        // values.
                        if (user.getUserId().longValue() == LogicServices.getInstance().getUserManager().getLoginUserId()) {
                            ToastUtils.show(DeviceUserActivity.this, getString(R.string.me_weight_device_not_delete_own));
                            return;
                        }

                        // The loading indicator stays up until one of the unbind callbacks
                        // dismisses it.
                        LoadingManager.getInstance().show(DeviceUserActivity.this);
                        deviceManager.unbindDevice(user.getUserId().longValue(), deviceId, new UnbindCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingManager.getInstance().dismiss();
                                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true,
                                        "userlist_function_delete_click", null, null, null, null);

                                // position was captured at the swipe. A sync finishing meanwhile
                                // runs loadUsers and replaces users, so the index is checked
                                // against the current size before removing.
                                if (users != null && position < users.size()) {
                                    users.remove(position);
                                }
                                adapter.notifyDataSetChanged();

                                ToastUtils.show(DeviceUserActivity.this, getString(R.string.me_weight_device_unbind_success));
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                LoadingManager.getInstance().dismiss();
                                // Shows the raw error code and message from the unbind call.
                                ToastUtils.show(DeviceUserActivity.this, errorCode + " : " + msg);
                            }
                        });

                        break;
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // set MenuCreator
        listView.setMenuCreator(creator);

        // A null result becomes an empty list, so the delete handler and adapter always receive a
        // list.
        users = deviceManager.getDeviceUsers(deviceId);
        if (users == null) {
            users = new ArrayList<DeviceUser>();
        }

        adapter = new DeviceUserAdapter(this);
        adapter.setItems(users);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_weight_device_config_wifi_user_list_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSyncComplete() {
        // Rebuilds the screen state from DeviceManager, including a new adapter, menu creator and
        // click listeners.
        loadUsers();
    }
}
