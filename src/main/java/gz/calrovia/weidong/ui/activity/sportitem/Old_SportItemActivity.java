/*
 * Shows the logged-in user's stored sport records as a pinned-header list grouped by calendar day,
 * with swipe-to-delete and pull-to-refresh. onCreate loads the records from the local database
 * into sportItems. buildGroups then splits them into day TreeNodes held in groups, which both the
 * adapter and the click handlers index by section and position. A delete updates the database,
 * groups, sportItems and the adapter together, then passes the id to the sport item manager's
 * deleteRunRecord. Refresh results arrive in onQuerySportItemRecordsHourlySuccess, which merges
 * them into existing day groups or appends new ones.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.common.DateUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.DeleteRunRecordCallback;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemRecordsCallback;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemObserver;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportItemExpandableAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter.TreeNode;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Old_SportItemActivity extends BaseActivity implements SyncAnalysisCallback, DeleteRunRecordCallback, SportItemRecordsCallback, SportItemObserver, PinnedHeaderListView.OnListViewListener {
    private SwipeMenuPinnedHeaderListView listView;
    /**
     * Day groups, one TreeNode per calendar day with its start and end bounds. Section indexes
     * from the list view map directly to positions in this list, so it must change together with
     * the adapter.
     */
    private ArrayList<TreeNode<SportItem>> groups;
    private View noDataView;
    private SportItemExpandableAdapter adapter;
    private long userId;
    /**
     * Flat list of every record for the user. It starts empty so it is not null before
     * loadSportItems replaces it, and it is handed to the adapter alongside groups.
     */
    private List<SportItem> sportItems = new ArrayList<SportItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.sportitem_main);
        LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
        LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(false, this);
        // userId has to be set before loadSportItems, which queries by it.
        userId = LogicServices.getInstance().getUserManager().getLoginUserId();
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.listview_sport_item);
        listView.setLoadEnable(false);
        listView.setXListViewListener(this);
        groups = new ArrayList<TreeNode<SportItem>>();
        noDataView = findViewById(R.id.sport_no_data);
        // Each swipe menu holds one red delete button, and 75dp converted to pixels for the
        // current screen is passed to setDuration.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x50, 0x50)));
                deleteItem.setDuration(DisplayUtils.dp2px(Old_SportItemActivity.this, 75.0F));
                deleteItem.setIcon(R.mipmap.btn_delete_listview);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        // loadSportItems sets visibility on listView and noDataView, so it must run after both are
        // found. It also runs before the adapter is built, so the adapter receives the loaded list
        // rather than the initial empty one.
        loadSportItems();
        adapter = new SportItemExpandableAdapter(this, groups, listView, sportItems);
        listView.setAdapter(adapter);
        // buildGroups fills groups, installs a fresh adapter and attaches the click and swipe
        // listeners.
        buildGroups();
    }

    /**
     * Replaces sportItems with the user's records from the database, with the user id passed as a
     * string. It then shows either the list or the empty-state view; a null result and an empty
     * result both count as no data.
     */
    public void loadSportItems() {
        sportItems = DataService.getInstance().getSportItemDBManager().getSportItemsDesc("" + userId);

        if (sportItems != null && sportItems.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initHeader() {
        setHeader_Title(this.getString(R.string.exercise_title));
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Old_SportItemActivity.this.finish();
            }
        });
    }

    /**
     * Walks sportItems from the front. Each item that is reached opens a group bounded by the
     * start and end of its day, and later items whose start time, converted to the default time
     * zone, falls in that range join it. Advancing i by size skips the joined items, which lines
     * up only when same-day items are adjacent. Example: for [A day 3 20:00, B day 3 08:00, C day
     * 2], size is 1 at i=0, so the next pass starts at i=2 and groups become [{A,B},{C}].
     */
    private void buildGroups() {

        // Group the items by day; items already placed in a group are skipped
        for (int i = 0; i < sportItems.size(); i++) {

            SportItem sportItem = sportItems.get(i);
            Date startOfDay = DateUtils2.getStartOfDay(sportItem.getStartTime());
            Date endOfDay = DateUtils2.getEndOfDay(sportItem.getStartTime());

            int size = 0;

            TreeNode<SportItem> group = new TreeNode<SportItem>();
            group.items = new ArrayList<SportItem>();
            group.items.add(sportItem);
            group.setRange(startOfDay, endOfDay, null);

            for (int j = i + 1; j < sportItems.size(); j++) {
                SportItem item = sportItems.get(j);
                if (DateUtils.isWithinRange(startOfDay, endOfDay, DateUtils.toZone(DateUtils.getDefaultTimeZone(), DateUtils2.parseDate(item.getStartTime())))) {
                    size++;
                    group.items.add(item);

                    if (group.items.contains(item)) {
                        continue;
                    } else {
                        break;
                    }
                }
            }

            i = i + size;

            groups.add(group);

        }

        // A new adapter is built over the filled groups, replacing the one set in onCreate.
        adapter = new SportItemExpandableAdapter(this, groups, listView, sportItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                Log.i(TAG, "section=" + section + ",,position=" + position + ",,id=" + id);
                Log.i(TAG, "treeNodes=" + groups.toString());
                // section picks the day group and position picks the record inside it.
                SportItem sportItem = groups.get(section).items.get(position);

                if (sportItem != null) {
                    LogicServices
                            .getInstance()
                            .getEventReportManager()
                            .addCommonOtaEvent(mContext, true, true, "run_history_click",
                                    null, null, null, null);

                    // The record travels to SportItemStub as a Serializable extra under the key
                    // SportItem.
                    Intent intent = new Intent();
                    intent.setClass(Old_SportItemActivity.this, SportItemStub.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SportItem", sportItem);
                    intent.putExtras(bundle);
                    Old_SportItemActivity.this.startActivity(intent);
                } else {
                    Log.i(TAG, "sportItem==null");
                }

            }

            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, int section, long id) {
            }

        });

        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener() {

            @Override
            public void onMenuChildClick(int groupPosition, int childPosition,
                                         SwipeMenu menu, int index) {
            }
        });
        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener() {

            @Override
            public void onMenuChildClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {

                // The record is read before any removal, because groupPosition and childPosition
                // refer to the lists as they are now.
                SportItem sportItem = groups.get(groupPosition).items.get(childPosition);
                // The local row is deleted first, and the in-memory lists follow so the view
                // matches the database.
                DataService.getInstance().getSportItemDBManager().deleteById(sportItem.getId());

                TreeNode<SportItem> remove = groups.get(groupPosition);
                remove.items.remove(sportItem);

                // A day group left empty is dropped so that no header shows without items.
                if (remove.items.size() == 0) {
                    groups.remove(remove);
                }

                sportItems.remove(sportItem);

                // The adapter gets both updated lists before it redraws.
                adapter.updateData(groups, sportItems);
                adapter.notifyDataSetChanged();

                if (sportItems == null || sportItems.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }

                // deleteRunRecord reports back to onDeleteRunRecordSuccess or
                // onDeleteRunRecordFailed. Both have empty bodies, so the removed row stays out of
                // the list whichever one is called.
                LogicServices.getInstance().getSportItemManager().deleteRunRecord(sportItem.getId(), Old_SportItemActivity.this);
            }
        });
    }

    /**
     * These observer and sync callbacks take no action. The list changes only through loading,
     * deleting and refresh results.
     */
    @Override
    public void onSportItemStateChanged() {

    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int new_record_count, int total) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int error_code, String msg) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int new_record_count, int total) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int error_code, String msg) {

    }

    @Override
    public void onDeleteRunRecordSuccess() {

    }

    @Override
    public void onDeleteRunRecordFailed(int error_code, String msg) {

    }

    public void onSyncComplete() {

    }


    /**
     * Pull-to-refresh re-registers the observer (removing its earlier registration, so the manager
     * holds it once) and asks the manager to sync run records. The results arrive through the
     * SportItemRecordsCallback methods.
     */
    @Override
    public void onRefresh() {
        LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
        LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate and onRefresh, so the manager stops calling
        // back into a destroyed activity.
        LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
    }


    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> sportItemRecords) {
        // A non-empty result is merged into groups, and its count is shown in the refresh footer.
        // An empty result shows the no-data text instead. Both paths pass true, while the failure
        // path passes false.
        if (sportItemRecords.size() > 0) {
            addRecordsToGroups(sportItemRecords);
            listView.stopRefresh(String.format(getString(R.string.weight_sync_count), "" + sportItemRecords.size()), true);
        } else {
            listView.stopRefresh(getString(R.string.listview_no_data), true);
        }
    }

    private void addRecordsToGroups(List<SportItem> sportItemRecords) {
        // Collections.reverse flips the caller's list in place before any grouping happens.
        Collections.reverse(sportItemRecords);
        List<SportItem> toDeletes = new ArrayList<SportItem>();
        // Iterating over this copy lets the loop remove matched records from sportItemRecords
        // without disturbing the iteration.
        toDeletes.addAll(sportItemRecords);

        // Records that fall into an existing day group are added there
        for (SportItem sportItem : toDeletes) {

            // Every group is checked, not only the first match, so a record is added to each group
            // whose day range holds its start time.
            for (int i = 0; i < groups.size(); i++) {
                Date startTime = DateUtils2.parseDate(sportItem.getStartTime());
                startTime = DateUtils.toZone(DateUtils.getDefaultTimeZone(), startTime);
                TreeNode<SportItem> sportItemTreeNode = groups.get(i);
                if (DateUtils.isWithinRange(sportItemTreeNode.startTime, sportItemTreeNode.endTime, startTime)) {
                    sportItemTreeNode.items.add(sportItem);
                    sportItemRecords.remove(sportItem);
                }
            }
        }


        toDeletes.clear();

        // Records still left have no existing day group. They are grouped with the same day-by-day
        // scan as buildGroups and appended after the existing groups.
        for (int i = 0; i < sportItemRecords.size(); i++) {

            SportItem sportItem = sportItemRecords.get(i);
            Date startOfDay = DateUtils2.getStartOfDay(sportItem.getStartTime());
            Date endOfDay = DateUtils2.getEndOfDay(sportItem.getStartTime());

            int size = 0;

            TreeNode<SportItem> group = new TreeNode<SportItem>();
            group.items = new ArrayList<SportItem>();
            group.items.add(sportItem);
            group.setRange(startOfDay, endOfDay, null);

            for (int j = i + 1; j < sportItemRecords.size(); j++) {
                SportItem item = sportItemRecords.get(j);
                if (DateUtils.isWithinRange(startOfDay, endOfDay, DateUtils.toZone(DateUtils.getDefaultTimeZone(), DateUtils2.parseDate(item.getStartTime())))) {
                    size++;
                    group.items.add(item);

                    if (group.items.contains(item)) {
                        continue;
                    } else {
                        break;
                    }
                }
            }

            i = i + size;

            groups.add(group);

        }

        // The adapter receives only groups here, so the flat sportItems list stays as it was after
        // loading and deletions.
        adapter.setGroups(groups);
    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String errorMessage, int failType) {
        // The manager's error message is shown in the refresh footer, with false passed where the
        // success paths pass true.
        listView.stopRefresh(errorMessage, false);
    }

}
