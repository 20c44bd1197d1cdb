/*
 * Lets the user pick which entries a band shows on its screen, and in what order. initData reads
 * the device's stored list through DeviceManager, wraps each entry in a ContentItem and sorts the
 * result. initViews then binds that same list to a drag-enabled list view through ContentAdapter,
 * so initData must run first. Clicking a row toggles its check box, and dragging a checked row by
 * its handle reorders the list. After either action, saveScreenContent sends the whole list, in
 * its current order, to the device when it is connected; at least one entry is kept checked.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.SlideAndDragListView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.ListDataAdapter;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手环屏幕显示内容
 */
public class DeviceScreenContentActivity extends BaseActivity implements View.OnClickListener, DragListView.OnDragListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnListItemLongClickListener, SlideAndDragListView.OnListScrollListener {
    /**
     * Drag-enabled list. Long-press drag is switched off in initViews, so drags start only from a
     * checked row's handle.
     */
    SlideAndDragListView screenList;
    ContentAdapter adapter;
    /**
     * Backing list, shared by reference with the adapter and the drag listener. Its order and
     * check states are exactly what saveScreenContent sends. It stays null if the device has no
     * stored contents.
     */
    ArrayList<ContentItem> items;
    private String deviceId;
    /**
     * Raw entries from DeviceManager; they are read only in initData, to build items.
     */
    private List<SreenContentInfo> deviceInfos;
    private TextView titleView;
    private TextView firstRightView;
    private TextView secondRightView;

    /**
     * No header is set here; the title and the header buttons are wired by initData and initViews.
     */
    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, which looks up header views by id.
        setContentView(R.layout.activity_device_screen_content);
        // initData runs before initViews because ContentAdapter copies the items reference in its
        // constructor and setOnDragListener receives it, so reversing the calls would bind a null
        // list. If initData calls finish(), initViews still runs in this same call.
        initData();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Replaces the title set earlier in initData, so this string is the one shown.
        titleView.setText(getString(R.string.Me_lifesensebandseting_function_tittle_display_setting));
        firstRightView = (TextView) findViewById(R.id.first_right);
        firstRightView.setVisibility(View.GONE);
        secondRightView = (TextView) findViewById(R.id.second_right);
        // This header button saves on click, but it is hidden just below, so saving normally goes
        // through row clicks and drags.
        secondRightView.setOnClickListener(this);
        secondRightView.setVisibility(View.GONE);
        screenList = (SlideAndDragListView) findViewById(R.id.listScreenContent);
        // With long-press drags off, a drag starts only through the handle's touch listener in
        // ContentAdapter.getView.
        screenList.setLongClickDragEnable(false);
        adapter = new ContentAdapter();
        screenList.setMenu(new Menu(true, true));
        screenList.setAdapter(adapter);
        //长按监听
        screenList.setOnListItemLongClickListener(this);
        //拖动
        screenList.setOnDragListener(this, items);
        //点击监听
        screenList.setOnListItemClickListener(this);
    }

    /**
     * Loads the device's screen entries into items and orders them. It also sets a header title,
     * which initViews then replaces.
     */
    void initData() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.Me_calrovia_band_setting_move_tittle_move_reminder));
        firstRightView = (TextView) findViewById(R.id.first_right);
        firstRightView.setVisibility(View.GONE);

        deviceId = getIntent().getStringExtra("DEVICE_ID");
        deviceInfos = DeviceManager.getInstance().getScreenContents(deviceId);
        // With no stored list the screen closes and items remains null, which saveScreenContent
        // checks for.
        if (deviceInfos == null) {
            finish();
        } else {
            items = new ArrayList<>();
            int size = deviceInfos.size();
            for (int i = 0; i < size; i++) {
                SreenContentInfo info = deviceInfos.get(i);
                boolean state = info.isState();
                // Each entry keeps its type as configId and its on/off state as checked; the
                // constructor gives it a title.
                ContentItem item = new ContentItem(info.getType(), state);
                items.add(item);
            }

            // The comparator returns -1 only when the left item is checked and the right one is
            // not. It returns 0 for every other pair, including an unchecked left item against a
            // checked right one. Collections.sort is stable, so items it reports as equal keep the
            // order the device returned.
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareItems((ContentItem) o1, (ContentItem) o2);
                }

                public int compareItems(ContentItem lhs, ContentItem rhs) {
                    if (lhs != null && rhs != null) {
                        if (lhs.checked && !rhs.checked) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
        }

    }

    @Override
    public void onDragViewStart(int position) {

    }

    /**
     * @param from 被拖动的position
     * @param to   目标位置的position
     */
    @Override
    public void onDragViewDown(int from, int to) {
        // A drag released where it started changes nothing, so no write is sent; any real move
        // sends the reordered list.
        if (from != to) {
            saveScreenContent();
        }
    }

    @Override
    public void onDragViewMoving(int position) {

    }

    @Override
    public void onListItemClick(View view, int position) {
        // The save runs even when toggleItem refused to uncheck the last checked entry; in that
        // case the unchanged list is sent again.
        toggleItem(position);
        saveScreenContent();
    }

    @Override
    public boolean onListItemLongClick(View view, int position) {
        // Returning false leaves the long press unconsumed; nothing happens on it here.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            // This button is hidden in initViews, so this case runs only if the button is made
            // visible.
            case R.id.second_right:
                saveScreenContent();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one SreenContentInfo per item, in the current list order, carrying configId and
     * checked, and sends the full list to the device in one call. Nothing is sent when items is
     * null. When the device is not connected, only a toast is shown.
     */
    private void saveScreenContent() {
        Log.e(TAG, "isUpdateScreenContent: ");
        if (items != null) {
            List<SreenContentInfo> datas = new ArrayList<>();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ContentItem item = items.get(i);
                SreenContentInfo info = new SreenContentInfo(item.configId, item.checked);
                datas.add(info);
            }

            // The connection is checked on each save, so a dropped connection between edits is
            // reported at the next change.
            DeviceConnectState state = DeviceManager.getInstance().getConnectState(deviceId);
            if (state == DeviceConnectState.CONNECTED_SUCCESS) {
                DeviceManager.getInstance().setScreenContents(deviceId, datas, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: ");
                        // RESULT_OK tells the caller that a write reached the device. A failure
                        // leaves the result as it was and only shows a toast.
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
    }

    /**
     * 切换单选框的选择状态
     */
    private void toggleItem(int position) {
        // Only the item at position changes. A checked item is unchecked only when
        // hasMultipleChecked reports more than one checked entry; if it is the sole checked entry,
        // a dialog explains why it stays on. An unchecked item always becomes checked. For
        // example, with entries 0 and 3 checked, clicking 3 leaves only 0 checked; clicking 0 next
        // shows the dialog and keeps it checked.
        for (int i = 0; i < items.size(); i++) {
            ContentItem item = items.get(i);
            if (i == position) {
                if (item.checked) {
                    // The clicked item is itself checked here, so the count is at least 1, and
                    // true means two or more.
                    boolean usedItem = hasMultipleChecked();
                    if (usedItem) {
                        item.checked = false;
                    } else {
                        LoadingManager.getInstance().showDialog(this,
                                getResources().getString(R.string.Me_lifesensebandseting_function_tittle_display_setting),
                                getResources().getString(R.string.Me_lifesensebandseting_function_device_screen_content_dlg_msg),
                                getResources().getString(R.string.common_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoadingManager.getInstance().dismissDialog();
                                    }
                                }, true);
                    }
                } else {
                    item.checked = true;
                }
            }
        }
        // Redraws so the check box and the drag handle's visibility follow the new state.
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中数量不为1时返回true
     */
    private boolean hasMultipleChecked() {
        // Counts the checked items. The result is true for zero as well as for two or more, so
        // only exactly one checked item gives false.
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            ContentItem item = items.get(i);
            if (item.checked) {
                count++;
            }
        }
        return count != 1;
    }

    /**
     * Displays items. The constructor copies the activity's list reference, so edits to items and
     * drag reordering appear after notifyDataSetChanged without any copying.
     */
    class ContentAdapter extends ListDataAdapter<ContentItem> {
        ContentAdapter() {
            super(DeviceScreenContentActivity.this);
            // This must run after initData has created items. The reference is taken once, so
            // replacing the activity's list later would not reach the adapter.
            this.items = DeviceScreenContentActivity.this.items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows reuse inflated views through a ContentViewHolder stored as the view tag, so
            // every field is rebound on each call.
            final ContentItem item = items.get(position);
            ContentViewHolder holder;
            if (convertView == null) {
                holder = new ContentViewHolder();
                convertView = View.inflate(context, R.layout.activity_device_screen_content_listitem, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvcontent);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imgcontent);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbcontent);
                convertView.setTag(holder);
            } else {
                holder = (ContentViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.title);
            holder.checkBox.setChecked(item.checked);
            // Only checked rows show the drag handle; a touch down on it starts a drag through
            // screenList.startDrag(position), so only checked entries can be reordered.
            if (item.checked) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            screenList.startDrag(position);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                // A hidden handle keeps any touch listener set while its row was checked, but a
                // GONE view receives no touches.
                holder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ContentViewHolder {
            public TextView titleView;
            public CheckBox checkBox;
            public ImageView imageView;
        }
    }

    /**
     * One screen entry: the device type id, its localized title and whether it is shown.
     */
    private class ContentItem {
        int configId;
        private String title;
        private boolean checked;

        ContentItem(int configId, boolean selected) {
            this.configId = configId;
            // Only the listed ids get a title. For any other id, such as 10 or 15, title stays
            // null and checked stays false whatever selected was, so a save sends that entry as
            // off.
            switch (configId) {
                case 0:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_clock);
                    checked = selected;
                    break;
                case 1:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_steps);
                    checked = selected;
                    break;
                case 2:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_calories);
                    checked = selected;
                    break;
                case 3:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_distance);
                    checked = selected;
                    break;
                case 4:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_heart_rate);
                    checked = selected;
                    break;
                case 5:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_exercise);
                    checked = selected;
                    break;
                case 6:
                    title = getResources().getString(R.string.device_screen_content_walk);
                    checked = selected;
                    break;
                case 7:
                    title = getResources().getString(R.string.device_screen_content_riding);
                    checked = selected;
                    break;
                case 8:
                    title = getResources().getString(R.string.device_screen_content_swim);
                    checked = selected;
                    break;
                case 9:
                    title = getResources().getString(R.string.device_screen_content_bodybuilding);
                    checked = selected;
                    break;
                case 11:
                    title = getResources().getString(R.string.device_screen_content_daily_data);
                    checked = selected;
                    break;
                case 12:
                    title = getResources().getString(R.string.device_screen_content_stopwatch);
                    checked = selected;
                    break;
                case 13:
                    title = getResources().getString(R.string.device_screen_content_weather);
                    checked = selected;
                    break;
                case 14:
                    title = getResources().getString(R.string.Me_lifesensebandseting_function_battery);
                    checked = selected;
                    break;
                case 18:
                    title = getResources().getString(R.string.device_screen_content_basketball);
                    checked = selected;
                    break;
                case 19:
                    title = getResources().getString(R.string.device_screen_content_football);
                    checked = selected;
                    break;
                case 20:
                    title = getResources().getString(R.string.device_screen_content_badminton);
                    checked = selected;
                    break;
                case 21:
                    title = getResources().getString(R.string.device_screen_content_volleyball);
                    checked = selected;
                    break;
                case 22:
                    title = getResources().getString(R.string.device_screen_content_ping_pong);
                    checked = selected;
                    break;
                case 23:
                    title = getResources().getString(R.string.device_screen_content_yoga);
                    checked = selected;
                    break;
                case 24:
                    title = getResources().getString(R.string.device_screen_content_gaming);
                    checked = selected;
                    break;
                case 25:
                    title = getResources().getString(R.string.device_screen_content_12min_run);
                    checked = selected;
                    break;
                case 26:
                    title = getResources().getString(R.string.device_screen_content_6min_walk);
                    checked = selected;
                    break;
            }
        }

        @Override
        public String toString() {
            // Debug text listing the id, the title and the checked state.
            return "ContentItemData{" +
                    "configid=" + configId +
                    ", title='" + title + '\'' +
                    ", checked=" + checked +
                    '}';
        }
    }
}
