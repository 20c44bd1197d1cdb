/*
 * Shows weight measurements whose owner conflicts with the logged-in user, and lets the user claim
 * them or drop them. Conflict ids come from a local table, and the weight manager fetches the full
 * records asynchronously. onLoadSucceed splits them into a pending list (no positive user id) and
 * a claimed list, which the inner adapter shows as sections 0 and 1 of a pinned-header list.
 * Claims go through confirmWeightRecord, either for one row or for every checked row in turn via
 * confirmSelected; each success moves the record to the claimed list and deletes its conflict row.
 * The adapter reads the lists directly, so each change to them is followed by refreshView.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightDoneCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightRecordsCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightTimeCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.ConfirmDialog;
import gz.calrovia.weidong.ui.comparator.WeightRecordComparator;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the edit-mode buttons and the header's right text, and as the
 * callback that receives the fetched records.
 */
public class WeightConflictActivity extends BaseActivity implements View.OnClickListener, WeightRecordsCallback {


    /**
     * Section 0 lists pendingRecords and section 1 lists claimedRecords; the swipe menu only acts
     * on section 0.
     */
    private SwipeMenuPinnedHeaderListView listView;

    private ConflictAdapter adapter;
    //待处理的数据（绑定其他用户或 未知用户）
    private List<WeightRecord> pendingRecords ;
    //已经确认领取的数据
    private LinkedList<WeightRecord> claimedRecords ;
    //勾选的数据
    private List<WeightRecord> selectedRecords;
    /**
     * updateButtons styles both buttons by whether any pending row is checked; okButton starts the
     * batch claim and ignoreButton drops the checked rows locally.
     */
    private TextView okButton, ignoreButton;
    //无数据状态视图 , 其他视图
    private View noDataLayout, normalLayout, editLayout;

    //编辑状态
    private boolean editMode = false;

    /**
     * Replaced on every load; only the ids of these rows are used, collected into pendingIds.
     */
    private List<ConflictWeightRecord> conflictRecords;

    //需要获取用户id的体重记录
    private List<String> pendingIds;

    //确认领取记录的位置
    private int confirmIndex = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads conflict records from the database without recreating the activity;
        // the pending rows and ids of the last load are dropped first, as the reload lists them again.
        pendingRecords.clear();
        pendingIds.clear();
        loadRecords();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists are created first so that the adapter, refreshView and the callbacks never
        // meet a null list.
        pendingRecords = new ArrayList<WeightRecord>();
        claimedRecords = new LinkedList<WeightRecord>();
        selectedRecords = new ArrayList<WeightRecord>();
        pendingIds = new ArrayList<String>();
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.weight_conflict_weight_activity);
        // Clears stored push notifications filed under this tag when the screen opens.
        JPushReceiver.cancelStoredNotifications(getApplicationContext(), "weight-maching");
        initViews();
        loadRecords();
    }

    private void initViews() {
        ignoreButton = (TextView) findViewById(R.id.weight_ignore);
        okButton = (TextView) findViewById(R.id.weight_ok);
        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        editLayout = findViewById(R.id.weught_edit_layout);
        normalLayout = findViewById(R.id.weight_normal_layout);

        noDataLayout = findViewById(R.id.weight_no_data_layout);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.weight_listview);
        // Builds a single swipe item, which onMenuChildClick receives as index 0 and treats as
        // delete; its width is 75dp converted to pixels.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD7, 0x49,
                        0x2f)));

                deleteItem.setTitle(R.string.common_delete);
                deleteItem.setTitleSize(14);
                deleteItem.setDuration(DisplayUtils.dpToPx(WeightConflictActivity.this, 75));
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Only in edit mode does a tap do anything, and only on a pending row: it toggles
                // that record in selectedRecords. contains and remove go by the record's equals.
                if (editMode) {
                    if (section == 0) {
                        WeightRecord weightRecord = pendingRecords.get(position);
                        if (!selectedRecords.contains(weightRecord)) {
                            selectedRecords.add(weightRecord);
                        } else {
                            selectedRecords.remove(weightRecord);
                        }
                        // The redraw re-reads selectedRecords for every checkbox, and
                        // updateButtons restyles the action buttons for the new selection count.
                        listView.getBaseAdapter().notifyDataSetChanged();
                        updateButtons();
                    }
                }

            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

                // Only the pending header shows the info icon, so it is the only one that opens
                // the tips popup.
                if (section == 0) {
                    new WeightTipsPopup().showConflictTips(
                            WeightConflictActivity.this);
                }

            }
        });

        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener() {

            @Override
            public void onMenuChildClick(int groupPosition,
                                  int childPosition, SwipeMenu parent, int index) {
                // Claimed rows (group 1) ignore the swipe menu.
                if (groupPosition > 0) {
                    return;
                }
                WeightRecord weightRecord = pendingRecords.get(childPosition);
                switch (index) {
                    case 0:
                        // Deleting touches only the in-memory list and the local conflict table;
                        // unlike confirmExit, it makes no ignoreWeightRecord call to the server.
                        pendingRecords.remove(weightRecord);
                        //从数据库删除该条数据
                        DataService.getInstance().getConflictWeightDbManage().deleteById(weightRecord.getId());
                        refreshView();
                        break;
                }
            }
        });

        // The adapter is built here but attached in loadRecords, which may run again from
        // onNewIntent.
        adapter = new ConflictAdapter();

    }

    /**
     * 刷新视图
     */
    public void refreshView() {
        // The empty view shows only when both lists are empty. The edit text in the header appears
        // only with pending rows, since only those can be checked.
        if (pendingRecords.size() == 0 && claimedRecords.size() == 0) {
            //当前体重记录为空
            noDataLayout.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
        } else {
            if (pendingRecords.size() > 0) {
                tv_right.setVisibility(View.VISIBLE);
            } else {
                tv_right.setVisibility(View.GONE);
            }
            noDataLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }

        listView.getBaseAdapter().notifyDataSetChanged();
        // Swipe-to-delete is off whenever there is nothing pending.
        if (pendingRecords.size() == 0) {
            listView.setDisableMeun(true);
        } else {
            listView.setDisableMeun(false);
        }
    }

    /**
     * Reads the conflict rows of the logged-in user and collects their ids. If there is at least
     * one, it shows a blocking loading dialog and asks the weight manager for the records, which
     * arrive in onLoadSucceed or onLoadFail. With no ids, nothing is fetched and no callback
     * follows.
     */
    private void loadRecords() {
        //从数据库中获取冲突的数据
        conflictRecords = DataService.getInstance().getConflictWeightDbManage().queryByUserId(CalroviaApplication.getLoginUserId());

        // Ids are appended rather than replaced, which is why onNewIntent clears pendingIds before
        // calling this.
        for (int i = 0; i < conflictRecords.size(); i++) {
            ConflictWeightRecord conflictWeightRecord = conflictRecords.get(i);
            pendingIds.add(conflictWeightRecord.getId());
        }
        //获取冲突的体重数据信息
        if (pendingIds.size() > 0) {
            LoadingManager.getInstance().show(this,getResources().getString(R.string.common_processing),false);
            LogicServices.getInstance().getWeightManager().getWeightRecordById(0, pendingIds, this);
        }


        updateEditMode();
        // At this point pendingRecords is still empty, since records arrive asynchronously through
        // this activity's callback.
        Collections.sort(pendingRecords, new WeightRecordComparator());
        listView.setDisablepublicSection(1);
        // Sets the adapter again on every load, so a reload from onNewIntent rebinds the list to
        // the same adapter and lists.
        listView.setAdapter(adapter);
    }


    /**
     * The right header text is the edit toggle; its clicks reach onClick under R.id.tv_right, and
     * updateEditMode switches its label between edit and cancel.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.weigh_claim_conflict_title);
        setHeaderBackground(R.color.blue_title);
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftImage(R.drawable.btn_back);

        setHeader_RightText(R.string.common_edit);
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        tv_right.setTextColor(Color.WHITE);
        tv_right.setOnClickListener(this);
    }


    /**
     * With pending rows, a dialog asks before leaving. Confirming sends the ids of all pending
     * rows to ignoreWeightRecord and finishes only in onDone; the other choice keeps the user on
     * the screen. The progress view is shown only above 10 rows: 11 pending rows show it, 10 do
     * not, and dismiss runs either way.
     */
    private void confirmExit() {
        //待绑定的项目>0
        if (pendingRecords.size() > 0) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.weight_claim_conflict_exit_tips),
                    getStringById(R.string.weight_claim_exit),
                    getStringById(R.string.weight_claim_continue_confirming));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (pendingRecords.size() > 10) {
                        LoadingManager.getInstance().showProgress(mContext);
                    }
                    //忽略体重记录
                    ArrayList<String> ids = new ArrayList<String>();
                    for (int i = 0; i < pendingRecords.size(); i++) {

                        ids.add(pendingRecords.get(i).getId());

                    }
                    LogicServices.getInstance().getWeightManager().ignoreWeightRecord(ids, new WeightDoneCallback() {
                        @Override
                        public void onDone() {
                            LoadingManager.getInstance().dismiss();
                            finish();
                        }
                    });
                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        } else {
            // Claimed rows need no further action, so with nothing pending the screen closes at
            // once.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the header back arrow, so pending rows cannot be
        // left without the dialog.
        confirmExit();
    }

    //更新编辑模式
    private void updateEditMode() {
        if(pendingRecords.size() == 0){
            listView.setDisableMeun(true);
        }else{
            listView.setDisableMeun(false);
        }
        if (editMode) {
            listView.setDisableMeun(true);
            editLayout.setVisibility(View.VISIBLE);
            tv_right.setText(getStringById(R.string.common_cancel));
        } else {
            editLayout.setVisibility(View.GONE);
            tv_right.setText(getStringById(R.string.common_edit));
        }
    }

    private void updateButtons() {
        // With nothing checked, both buttons take their inactive backgrounds and grey text; any
        // selection switches them to the active styles.
        if (selectedRecords.size() == 0) {
            ignoreButton.setBackgroundResource(R.drawable.weight_btn_bg_n);
            okButton.setBackgroundResource(R.drawable.weight_btn_solid_bg_n);
            ignoreButton.setTextColor(getResources().getColor(R.color.ignore));
            okButton.setTextColor(0xFFA9A9A9);
        } else {

            okButton.setTextColor(Color.WHITE);
            ignoreButton.setTextColor(getResources().getColor(R.color.blue_title));
            ignoreButton.setBackgroundResource(R.drawable.weight_btn_bg);
            okButton.setBackgroundResource(R.drawable.weight_btn_solid_bg);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.weight_ignore:
                // Acts only when something is checked. Each checked record is removed from the
                // pending list and from the local conflict table, with no server call, and then
                // the edit flag is flipped to leave edit mode.
                if (selectedRecords.size() > 0) {
                    for (int i = 0; i < selectedRecords.size(); i++) {
                        pendingRecords.remove(selectedRecords.get(i));
                        //加入移除数据库中
                        DataService.getInstance().getConflictWeightDbManage().deleteById(selectedRecords.get(i).getId());

                    }
                    editMode = !editMode;
                    updateEditMode();
                    refreshView();
                    listView.setDisableMeun(false);
                }
                break;
            // Starts the sequential claim at confirmIndex. With nothing checked, confirmSelected
            // hits its end branch at once (0 >= 0), which leaves edit mode and dismisses the
            // loading dialog.
            case R.id.weight_ok:
                listView.setDisableMeun(false);
                LoadingManager.getInstance().show(this, null, true);
                confirmSelected();
                break;
            // Toggles edit mode. The selection is cleared in both directions, so entering edit
            // mode always starts with no rows checked.
            case R.id.tv_right:
                //切换编辑模式
                if(!editMode){
                    listView.setDisableMeun(true);
                    updateButtons();
                    listView.getBaseAdapter().notifyDataSetChanged();
                }else{
                    listView.setDisableMeun(false);
                    listView.getBaseAdapter().notifyDataSetChanged();
                }

                //清空勾选中的数据
                selectedRecords.clear();
                editMode = !editMode;
                updateEditMode();
                break;
        }
    }

    //依次确认勾选体重
    private void confirmSelected() {
        if (confirmIndex >= selectedRecords.size()) {
            editMode = !editMode;
            updateEditMode();
            selectedRecords.clear();
            confirmIndex = 0;
            refreshView();
            LoadingManager.getInstance().dismiss();
            return;
        }
        final WeightRecord record = selectedRecords.get(confirmIndex);
        //请求服务器确认领取
        LogicServices.getInstance().getWeightManager().confirmWeightRecord(record.getId(), new WeightTimeCallback() {
            @Override
            public void onTimeLoaded(long userId) {
                // The record sent is the one claimed, even when the selection was cleared while
                // the request was in flight.
                record.setUserId(userId);
                claimRecord(record);
                confirmIndex++;
                confirmSelected();
                // The refresh runs after the recursive call, so a final refresh also follows the
                // end branch.
                refreshView();
            }

            // A failure stops the chain at this record; records claimed before it stay claimed.
            // The index is reset, the selection cleared and edit mode left.
            @Override
            public void onFail(int code, String msg) {
                editMode = !editMode;
                updateEditMode();
                confirmIndex = 0;
                showConfirmError(code, msg, record);
                selectedRecords.clear();
            }
        });

    }


    //确认领取但是操作冲突的数据
    private void claimRecord(WeightRecord record) {
        LoadingManager.getInstance().dismiss();
        pendingRecords.remove(record);
        //如果视图中没有存在该条数据，则加入已经领取的数据后，更新视图
        if(!claimedRecords.contains(record)){
            claimedRecords.addFirst(record);
        }
        //删除数据库中的数据
        DataService.getInstance().getConflictWeightDbManage().deleteById(record.getId());
        final long loginUserId = CalroviaApplication.getLoginUserId();
        if (record.getUserId() != loginUserId) {
            //该体重数据不属于当前用户，提示信息
            ToastUtils.show(getString(R.string.weight_claim_conflict_tips));
        } else {
            ToastUtils.show(getString(R.string.weight_claim_add_weight_succeed));
            //添加体重信息
            WeightRecord weightRecord_new = WeightUtil.fillBmiForUser(record, LogicServices.getInstance().getAccountManager().getLoginUser());
            weightRecord_new = WeightUtil.fillBodyComposition(weightRecord_new, LogicServices.getInstance().getAccountManager().getLoginUser());
            weightRecord_new.setUserId(CalroviaApplication.getLoginUserId());
            weightRecord_new.setClientId(LogicServices.getInstance().getAccountManager().getCurrentClientId());
            DataService.getInstance().getWeightdbManage().saveWeightRecord(weightRecord_new);
        }
    }


    /**
     * The same handler serves the single-row claim and the batch claim; it dismisses loading,
     * shows the server message and redraws.
     */
    private void showConfirmError(int code, String msg, WeightRecord record) {
        LoadingManager.getInstance().dismiss();
        ToastUtils.show(msg);
        refreshView();
    }

    /**
     * Sorts the fetched records. Those with a positive user id are already claimed: they go to the
     * front of the claimed list and their conflict row is deleted. The rest become pending. Each
     * returned id is then struck from pendingIds, and ids left over were not returned and have
     * their local rows deleted. For example, with ids a, b and c, where the server returns a with
     * user 5 and b with no user, a is claimed, b is pending and c's row is deleted.
     */
    @Override
    public void onLoadSucceed(List<WeightRecord> records) {
        LoadingManager.getInstance().dismiss();
        for(int i =0 ; i<  records.size(); i++){
            WeightRecord record = records.get(i);
            if(record != null){
                if (record.getUserId() != null
                        && record.getUserId() > 0) {
                    //已领取的数据
                    if(!claimedRecords.contains(record)){
                        claimedRecords.addFirst(record);
                    }

                    //删除数据库中的数据
                    DataService.getInstance().getConflictWeightDbManage().deleteById(record.getId());


                } else {
                    //未领取的数据
                    pendingRecords.add(record);
                }
                // Removes by the id string through List.remove(Object), so only the first equal id
                // is dropped.
                pendingIds.remove(record.getId());
            }
        }


        for(String  id : pendingIds){
            //删除数据库中无效的数据
            DataService.getInstance().getConflictWeightDbManage().deleteById(id);
        }
        // Pending rows are kept in WeightRecordComparator order; claimed rows instead keep
        // newest-first insertion order through addFirst.
        Collections.sort(pendingRecords, new WeightRecordComparator());
        refreshView();
    }

    /**
     * On failure the lists and the conflict table are left as they were, so a later load asks for
     * the same ids again.
     */
    @Override
    public void onLoadFail(int code, String msg) {
        LoadingManager.getInstance().dismiss();
        ToastUtils.showError(msg);
        refreshView();
    }

    /**
     * Binds both sections straight to the activity's lists; click handlers look rows up by section
     * and position in those lists instead of through getItem.
     */
    public class ConflictAdapter extends PinnedHeaderAdapter {

        @Override
        public Object getItem(int group, int position) {
            return null;
        }

        @Override
        public long getItemId(int group, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 2;
        }

        @Override
        public int getCountForSection(int section) {
            int count = 0;
            switch (section) {
                case 0:
                    count = pendingRecords.size();
                    break;

                // Case 1 falls through to default, which only breaks, so the count stays the
                // claimed list's size.
                case 1:
                    count = claimedRecords.size();

                default:
                    break;
            }
            return count;
        }

        /**
         * One layout serves both sections, and each control's visibility is set on every bind
         * because rows are recycled between sections. Pending rows show either a checkbox (edit
         * mode) or a confirm button; claimed rows show the owner avatar and the conflict tip.
         */
        @Override
        public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(WeightConflictActivity.this).inflate(R.layout.weight_item_conflict_edit_layout,
                        null);

            }
            View tipuserBindImg = null;
            TextView weightTime = null;
            TextView weightValue = null;
            View conflictTips;
            TextView confirmBtn;
            CheckBox cb_edit;
            ImageView userImg;
            weightValue = (TextView) DisplayUtils.findHolderView(convertView, R.id.tv_weight_itme_conflict_weight);
            conflictTips = DisplayUtils.findHolderView(convertView, R.id.conflict_tips);
            confirmBtn = (TextView) DisplayUtils.findHolderView(convertView, R.id.conflict_btn);
            cb_edit = (CheckBox) DisplayUtils.findHolderView(convertView,
                    R.id.weight_edit_cb);

            userImg = (ImageView) DisplayUtils.findHolderView(convertView,
                    R.id.user_image);
            tipuserBindImg = DisplayUtils.findHolderView(convertView,
                    R.id.user_image_conflict);

            userImg.setImageResource(R.mipmap.weight_img_user);
            // A new listener is set on every bind. It reads pendingRecords by position when
            // tapped, so it claims whatever record is then at that position. The button is visible
            // only on pending rows outside edit mode.
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //确认认领体重
                    final WeightRecord record = pendingRecords.get(position);
                    LoadingManager.getInstance().show(WeightConflictActivity.this, getResources().getString(R.string.weight_claim_confirming), true);
                    // A single-row claim, unlike the batch path, leaves edit mode, the selection
                    // and confirmIndex untouched.
                    LogicServices.getInstance().getWeightManager().confirmWeightRecord(record.getId(), new WeightTimeCallback() {
                        @Override
                        public void onTimeLoaded(long userId) {
                            record.setUserId(userId);
                            claimRecord(record);
                            refreshView();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            showConfirmError(code, msg, record);
                        }
                    });

                }
            });


            WeightRecord record;
            if (section == 0) {
                tipuserBindImg.setVisibility(View.VISIBLE);
                //未领取体重
                userImg.setVisibility(View.INVISIBLE);
                conflictTips.setVisibility(View.GONE);
                if (editMode) {
                    cb_edit.setVisibility(View.VISIBLE);
                    confirmBtn.setVisibility(View.GONE);
                } else {
                    cb_edit.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.VISIBLE);
                }
                //待认领的体重数据
                record = pendingRecords.get(position);
            } else {
                //已领取体重
                tipuserBindImg.setVisibility(View.GONE);
                userImg.setVisibility(View.VISIBLE);
                userImg.setImageResource(R.mipmap.device_user);
                conflictTips.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.GONE);
                cb_edit.setVisibility(View.GONE);
                //已确认认领的体重
                record = claimedRecords.get(position);
                // The avatar is the login user's head image when the record is theirs. Otherwise,
                // if the record has a device id, it is the head image of the matching device user;
                // with neither, or with an empty url, the default image stays.
                String imgUrl = "";
                if( record.getUserId() == CalroviaApplication.getLoginUserId()){
                    imgUrl = LogicServices.getInstance().getAccountManager().getLoginUser().getHeadImg();
                }else if(!TextUtils.isEmpty(record.getDeviceId())){
                    DeviceUser deviceUser = DeviceManager.getInstance().getDeviceUser(record.getDeviceId(),record.getUserId());
                    if(deviceUser != null){
                        imgUrl = deviceUser.getHeadimg();
                    }
                }

                if(!TextUtils.isEmpty(imgUrl)){
                    // Results are cached in memory and on disk. The default image is set before
                    // loading so that a recycled row never shows the previous avatar while the new
                    // one downloads.
                    DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
                    options.showImageForEmptyUri(R.mipmap.device_user);
                    userImg.setImageResource(R.mipmap.device_user);
                    ImageLoader.getInstance().displayImage(imgUrl,userImg,options.build());
                }else {
                    userImg.setImageResource(R.mipmap.device_user);
                }

            }

            // Locale.ENGLISH keeps a dot as the decimal mark whatever the device language; for
            // example 70.04 prints as "70.0 kg".
            String txt = String.format(Locale.ENGLISH,"%.1f",record.getWeight()) + " kg";
            // When the chosen unit is pounds, UnitUtil converts the value using the record's
            // device id and the label becomes lbs.
            if(UnitUtil.WeightUnit.LB ==UnitUtil.getWeightUnit()){
                double lb = UnitUtil.toWeightInUnit(record.getWeight().doubleValue(),record.getDeviceId());
                txt =  String.format(Locale.ENGLISH,"%.1f",lb) + " lbs";
            }

            weightValue.setText(txt);

            String timeStr = DateUtils.getDayOfWeekIndex(record.getMeasurementDate());

            weightTime = (TextView) DisplayUtils.findHolderView(convertView,
                    R.id.tv_weight_itme_conflict_time);

            weightTime.setText(timeStr);
            //判断是否勾选该项体重
            if (selectedRecords.contains(record)) {
                cb_edit.setChecked(true);
                cb_edit.setSelected(true);
            } else {
                cb_edit.setChecked(false);
                cb_edit.setSelected(false);
            }
            // Keeps the checkbox from taking focus, so taps on the row still reach the list's item
            // click listener, which does the toggling.
            cb_edit.setFocusable(false);
            return convertView;
        }

        /**
         * The pending header is hidden when nothing is pending. Both titles are formatted with
         * their list's current size, and only the pending header shows the info icon, matching
         * onSectionClick.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            TextView title;
            View titleView;
            ImageView image;
            if (convertView == null) {
                convertView = LayoutInflater.from(WeightConflictActivity.this).inflate(
                        R.layout.item_weight_conflict_list_title, null);
            }
            titleView = DisplayUtils.findHolderView(convertView, R.id.weight_conflict_title_layout);
            title = (TextView) DisplayUtils.findHolderView(convertView, R.id.weight_conflict_title_text);
            image = (ImageView) DisplayUtils.findHolderView(convertView, R.id.icon_message);
            if (section == 0) {
                if (pendingRecords.size() == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                title.setText(String.format(getString(R.string.weight_claim_conflict_tips1), pendingRecords.size()));
                image.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                title.setText(String.format(getString(R.string.weight_claim_conflict_tips2), claimedRecords.size()));
                image.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

}
