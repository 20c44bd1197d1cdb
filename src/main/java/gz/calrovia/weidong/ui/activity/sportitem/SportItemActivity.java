/*
 * Shows the signed-in user's exercise records as a month-grouped, pinned-header list under a
 * header of per-type cards, with a type filter, swipe-to-delete, pull-to-refresh and links to
 * detail screens. Records come back asynchronously through the sport item manager's callbacks.
 * onSportItemsLoaded replaces the shared sportItems list, and refreshListView filters and groups a
 * copy of it off the main thread before handing sections to the adapter. getHeaderView builds
 * rootView and runs initListeners, which creates the adapter and reads userId, so it must run
 * before onCreate's setAdapter and before any reload. The same callbacks also store custom
 * heart-rate, interval and single-swim-distance settings in preferences.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.CustomHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.manager.CustomIntervalValueCallback;
import gz.calrovia.weidong.logic.heartrate.manager.SyncAnalysisCallback;
import gz.calrovia.weidong.logic.sportitem.listener.RunCaloriesListener;
import gz.calrovia.weidong.logic.sportitem.listener.SportItemListListener;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.DeleteRunRecordCallback;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemObserver;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemRecordsCallback;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportCardAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportItemSectionAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportItemSectionAdapter.SportSection;
import gz.calrovia.weidong.ui.activity.sportitem.header.SportHeader;
import gz.calrovia.weidong.ui.activity.sportitem.summary.SportSummary;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 运动列表
 */
public class SportItemActivity extends BaseInternationModuleActivity<SportItem> implements AbsListView.OnScrollListener,
        CustomHeartRateCallback,
        CustomIntervalValueCallback,
        SyncAnalysisCallback,
        SportItemListListener,
        RunCaloriesListener,
        DeleteRunRecordCallback, SportItemRecordsCallback, SportItemObserver,
        PinnedHeaderListView.OnListViewListener {

    /**
     * Header view returned by SportHeader. Its height is the scroll range that getBlendColor maps
     * onto the gradient bitmap, and findEmptyLayout looks up the empty-state layout inside it.
     */
    private View rootView;
    /**
     * Login user id, assigned in initListeners. loadSportRecords sends it as a string, so it stays
     * 0 until initListeners has run.
     */
    private long userId;

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.exercise_title));
        setHeaderBackground(R.color.sport_nodata_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When the flag is off, the right side of the title bar gets a run label and icon. Zero
        // padding and a negative 45dp left margin pull the text back toward the icon, and a tap
        // opens TrackMainActivity.
        if (!BuildFlags.ENABLED) {
            setHeader_RightText("跑步");
            setHeader_RightImage(R.mipmap.ic_run);
            iv_right.setPadding(0, 0, 0, 0);
            tv_right.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_right.getLayoutParams();
            params.leftMargin = -DisplayUtils.dpToPx(45f);
            tv_right.setLayoutParams(params);

            setHeader_RightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(TrackMainActivity.getStartIntent(mContext));
                }
            });
        }

    }

    /**
     * Builds the header cards from the same sportItems list object this activity holds. Changes to
     * that list show up after bindHeader or refreshValues is called.
     */
    SportHeader sportListManager;
    private SportItemSectionAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Record picked through the swipe menu. onDeleteRunRecordSuccess reads it again when the
     * server reply arrives.
     */
    private SportItem selectedItem;
    /**
     * Footer shown only when a type filter is active and has no records; updateFooter adds and
     * removes it.
     */
    private View footerView;
    /**
     * Per-type summaries that updateFooter searches for the gray icon matching the current filter.
     */
    private List<SportSummary> sportTypeIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent and reused, because updateFooter removes it before each
        // add.
        footerView = LayoutInflater.from(this).inflate(R.layout.sportitem_main_footer, null);
        sportTypeIcons = new ArrayList<>();

        setupListView();

        // The reply arrives later in onSportItemsLoaded, which needs emptyLayout and adapter from
        // getHeaderView.
        loadSportRecords();

        if (!BuildFlags.ENABLED) {
            showLocationDialog();
        }

        // adapter is created in initListeners, reached through getHeaderView, and not in onCreate
        // itself.
        listView.setAdapter(adapter);

        // Server sync whose result comes back in onQuerySportItemRecordsHourlySuccess or Failed.
        // The argument is 1 here, after a delete and after a swim edit, and 0 only from
        // pull-to-refresh.
        LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for window focus so the anchor view is attached and has a width. The popup appears
        // on every focus gain for as long as the preference stays true, and nothing here clears
        // it.
        if (hasFocus && !BuildFlags.ENABLED) {
            if (PreferenceUtils.isShowRunInfoPopup()) {
                showRunInfoPopup(tv_right);
            }
        }
    }

    private void initListeners() {
        // Registered here and removed in onDestroy. While registered, onSportItemStateChanged
        // reloads the records and the heart-rate settings.
        LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);

        //加载心跳数据
        LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(false, this);

        // Each swipe row gets a single red delete button 75dp wide, so onMenuItemClick only ever
        // sees that one button.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(0xFFDF4E4E));
                //设置宽度
                deleteItem.setWidth(DisplayUtils.dpToPx(SportItemActivity.this, 75f));
                deleteItem.setTitle(getString(R.string.common_delete));
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };

        userId = LogicServices.getInstance().getUserManager().getLoginUserId();
        adapter = new SportItemSectionAdapter(this);
        // Swim rows are enabled unless the stored pool length is exactly the string "0".
        adapter.setShowSwim(!PreferenceUtils.getSwimPoolLength().equals("0"));
        listView.setPullLoadEnable(true);
        listView.setMenuCreator(swipeMenuCreator);
        listView.setOnScrollListener(this);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuChildClickListener() {
            @Override
            public void onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {

                // The tapped record is looked up by section and row in the adapter, not in the
                // flat sportItems list.
                final SportItem item = (SportItem) adapter.getChild(groupPosition, childPosition);
                selectedItem = item;
                // A record that was never uploaded is removed only from the database and memory,
                // then the list reloads. An uploaded one also starts a server delete, and its
                // local removal happens immediately instead of waiting for the reply.
                if (item.getIsUpload() == 0) {
                    //没有联网同步的记录
                    DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
                    sportItems.remove(selectedItem);
                    loadSportRecords();
                } else {
                    LoadingManager.getInstance().showLoading(mContext);
                    LogicServices.getInstance().getSportItemManager().deleteRunRecord(item.getId(), SportItemActivity.this);
                    //无论结果怎么样都删除本地记录
                    DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
                    sportItems.remove(selectedItem);
                    refreshListView();
                }
            }
        });

        //运动记录列表项点击
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                // A row at child position 0 counts as a record only when its view is a swipe row;
                // otherwise the tap is ignored.
                if (childPosition != 0 || view instanceof SwipeMenuLayout) {
                    selectedPosition = childPosition;
                    if (childPosition >= 0) {
                        Object object = adapter.getChild(groupPosition, childPosition);
                        if (object != null && object instanceof SportItem) {
                            SportItem sportItem = (SportItem) object;
                            // selectedPosition is remapped to the record's index in sportItems, or
                            // -1 if it is absent, which onActivityResult checks before using it.
                            selectedPosition = sportItems.indexOf(sportItem);
                            openSportDetail(sportItem);
                        }
                    }
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Asynchronous; the result replaces sportItems in onSportItemsLoaded.
     */
    public void loadSportRecords() {
        LogicServices.getInstance().getSportItemManager().getSportRecordDesc(userId + "", this);
    }

    @Override
    public void onSportItemStateChanged() {
        // Any change reported by the manager reloads the list and refetches both heart-rate
        // settings, whose callbacks write them to preferences.
        loadSportRecords();
        //重新加载心跳设置
        LogicServices.getInstance().getHeartRateManager().getCustomHeartRate(SportItemActivity.this);
        LogicServices.getInstance().getHeartRateManager().getCustomIntervalValue(SportItemActivity.this);

    }

    @Override
    public void onDeleteRunRecordSuccess() {
        // Repeats the local removal already done in the menu handler, so the record stays gone,
        // then closes the loading dialog and runs a sync.
        DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
        sportItems.remove(selectedItem);
        refreshListView();
        LoadingManager.getInstance().dismiss();
        LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
    }

    @Override
    public void onDeleteRunRecordFailed(int code, String errorMessage) {
        LoadingManager.getInstance().dismiss();
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to the toast.
        ToastUtils.show(errorMessage + "");
    }


    /**
     * Flat master list of the loaded records, shared with SportHeader. It is replaced on each load
     * and copied by refreshListView before filtering.
     */
    private List<SportItem> sportItems = new ArrayList<>();


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes 0 to the sync, unlike the other calls, and also resyncs
        // heart-rate analysis.
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);

        //加载心跳数据
        LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(false, this);
    }

    @Override
    public boolean openSportDetail(SportItem record) {
        // Records without an exercise time open nothing. Every path returns false.
        if (record == null || record.getExerciseTime() == null) {
            return false;
        }
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "run_history_click", null, null, null, null);

        // Type 4 opens the swim screen with request code 1, which onActivityResult handles. Types
        // 5 to 12 open the common screen, and every other type opens the generic detail screen.
        if (record.getExerciseType() == 4) {
            Intent intent = new Intent(this, SwimDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SportItem", record);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 1);
        } else if (isCommonSportType(record.getExerciseType())) {
            SportItemCommonActivity.start(this, record);
        } else {
            Intent intent = new Intent(this, SportItemDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SportItem", record);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
    }

    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> items) {
        // Only items whose deleted flag is 0 are counted and appended. For example, 5 returned
        // items with 2 deleted show 3 in the sync message, and loadSportRecords then replaces the
        // list with the stored records.
        if (items.size() > 0) {
            Log.i(TAG, "onQuerySportItemRecordsHourlySuccess: " + items);
            int syncItems = 0;
            for (int i = 0; i < items.size(); i++) {
                SportItem item = items.get(i);
                //剔除已删除的数据
                if (item.getDeleted() == 0) {
                    sportItems.add(item);
                    syncItems += 1;
                }
            }
            listView.setRefreshTime(String.format(getString(R.string.exercise_sync_count), syncItems + ""), true);
            loadSportRecords();
        } else {
            listView.setRefreshTime(getString(R.string.listview_no_data), true);
        }

        // The header refresh and the swim distance recalculation run whether or not the sync
        // returned anything.
        sportListManager.refreshValues();

        //根据最近一次游泳记录重新计算单次游泳距离
        recalculateSwimDistance();
    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String errorMessage, int errorCode) {
        // The error text appears in the pull-to-refresh header with the failure flag.
        listView.setRefreshTime(errorMessage, false);
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int count, int days) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int errorCode, String errorMessage) {

    }


    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int count, int days) {
    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMessage) {
    }

    /**
     * Fallback that buildGradientBitmap returns when no gradient can be drawn. This class never
     * assigns it, so that fallback is null.
     */
    private Bitmap defaultBitmap;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Once the list is scrolled past its first row, the title bar background is set fully
        // opaque (alpha 255).
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(firstVisibleItem);
            if (firstVisibleItemView != null) {
                int top = -firstVisibleItemView.getTop();
                if (top >= 0 && top <= rootView.getHeight()) {
                }
            }
        } else if (firstVisibleItem > 0) {
            layout_header.getBackground().setAlpha(255);
        }
    }

    private Bitmap buildGradientBitmap(int width, int height) {
        // A size of zero or less, or fewer than two colors, returns the fallback instead of
        // creating a bitmap.
        if (width <= 0 || height <= 0 || getGradientColors().length < 2) {
            return defaultBitmap;
        }

        // Both points share the same x, so the color changes only from top to bottom. It runs from
        // the first color at y=0 to the second at the bottom, and CLAMP holds the end colors
        // outside that range.
        LinearGradient linearGradient = new LinearGradient(
                width, 0,
                width, height,
                getGradientColors()[0],
                getGradientColors()[1],
                Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(linearGradient);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    @Override
    public int[] getGradientColors() {
        // Two fixed opaque colors: index 0 is the top of the gradient and index 1 the bottom.
        int c1 = 0xFF741D7B;
        int c2 = 0xFFB5207A;
        return new int[]{c1, c2};
    }

    @Override
    public Bitmap createHeaderBitmap(int width, int height) {
        return buildGradientBitmap(width, height);
    }

    @Override
    public int getBlendColor(float x, float y, Bitmap bitmap) {
        // x and y are floored at 0, and y is capped at the header height, so any scroll offset
        // maps to a row of the bitmap.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (y > rootView.getHeight()) {
            y = rootView.getHeight();
        }
        // y is scaled from header height to bitmap height. With a 600px header and a 300px bitmap,
        // y=450 gives rate 0.75 and row 225, while y=600 gives 300, which is pulled back to the
        // last row, 299.
        double rate = y / rootView.getHeight();
        double posy = rate * bitmap.getHeight();
        if (posy >= bitmap.getHeight()) {
            posy = bitmap.getHeight() - 1;
        }
        return bitmap.getPixel((int) x, (int) posy);
    }

    @Override
    protected InternationalListAdapter getListAdapter() {
        // The list is fed by the section adapter set in onCreate, not by an adapter from this
        // method.
        return null;
    }

    @Override
    public View getHeaderView() {
        // The order matters: the header is bound before rootView is taken from it, initListeners
        // needs the list view and creates the adapter, and findEmptyLayout needs rootView already
        // assigned.
        sportListManager = new SportHeader(this, sportItems);
        sportListManager.bindHeader();
        sportListManager.setOnSportClickListener(new SportCardAdapter.OnSelectListener() {
            @Override
            public void onSelected(int type) {
                // The card type becomes the list filter. Types 1 to 4 also report a click event,
                // while any other type only refreshes the list.
                sportTypeFilter = type;
                String eventId = null;
                switch (type) {
                    case 1:
                        eventId = "exercise_run_click";
                        break;
                    case 2:
                        eventId = "exercise_walking_click";
                        break;
                    case 3:
                        eventId = "exercise_riding_click";
                        break;
                    case 4:
                        eventId = "exercise_swimming_click";
                        break;
                }
                if (!TextUtils.isEmpty(eventId)) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport(eventId);
                }
                refreshListView();
            }
        });
        sportListManager.release();
        rootView = sportListManager.getHeaderView();
        initListeners();
        findEmptyLayout();
        return rootView;
    }

    private void findEmptyLayout() {
        // The empty-state layout sits inside the header view, not in the activity layout.
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ly_no_any_data);
    }

    @Override
    public View getHeaderBackgroundView() {
        return rootView;
    }

    @Override
    public View getInterceptView() {
        return rootView;
    }

    /**
     * Also compared against exercise types 5 to 12, which only match their own type, since
     * refreshListView filters by exact type.
     */
    private int sportTypeFilter = 0;//0：全部；1：跑步；2：走路；3：骑行；4：游泳

    @Override
    public void onSportItemsLoaded(List<SportItem> sportItems) {
        // The incoming list is copied into the activity's own list object, so SportHeader and the
        // snapshots keep seeing that same object.
        this.sportItems.clear();
        this.sportItems.addAll(sportItems);
        // An empty load shows the empty layout, turns off load-more and uses the no-data title
        // color. A non-empty load rebinds the header cards; updateFooter later sets the same views
        // again for the filtered result.
        if (null == this.sportItems || this.sportItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(false);
            setHeaderBackground(R.color.sport_nodata_title_color);
        } else {
            emptyLayout.setVisibility(View.GONE);
            setHeaderBackground(R.color.sport_title_color);
            sportListManager.bindHeader();
        }

        refreshListView();
        //根据最近一次游泳记录重新计算单次游泳距离
        recalculateSwimDistance();
    }

    /**
     * 按当前运动类型筛选并分组后刷新列表
     */
    private void refreshListView() {
        // Filtering and grouping by month run on Schedulers.io(); only the
        // result is applied on the main thread. Both sportTypeFilter and sportItems are copied on
        // the main thread before the pass, so a filter change or reload during a pass shows up on
        // the next refresh.
        final List<SportItem> snapshot = new ArrayList<>(sportItems);
        // Filter 0 groups every record. Any other value keeps only exact type matches: with filter
        // 4 and ten records of which three are swims, only those three are grouped.
        final int filter = sportTypeFilter;
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        List<SportItem> filterList;
                        List<SportSection> sections;
                        if (filter != 0) {
                            filterList = new ArrayList<>();
                            for (SportItem item : snapshot) {
                                if (item.getExerciseType() == filter)
                                    filterList.add(item);
                            }
                            sections = groupByDate(filterList);
                        } else {
                            sections = groupByDate(snapshot);
                        }
                        // groupByDate returns null only for a null list, and the empty list used
                        // instead lets the consumer call isEmpty safely.
                        if (sections == null)
                            sections = new ArrayList<>();
                        return sections;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<SportSection> sections = (List<SportSection>) o;
                        // The footer and summary header follow sportTypeFilter as it is when the
                        // result reaches the main thread.
                        boolean isShowAll = (sportTypeFilter == 0);
                        updateFooter(isShowAll, sections.isEmpty());
                        adapter.setShowSummaryHeader(isShowAll);
                        adapter.setSections(sections);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private boolean isCommonSportType(int sportType) {
        // Types 5 through 12 inclusive open SportItemCommonActivity; openSportDetail checks type 4
        // before calling this.
        switch (sportType) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return true;
            default:
                return false;
        }
    }

    /**
     * 跑步默认提示框信息弹出框
     */
    private void showRunInfoPopup(View view) {
        View collectionView = getLayoutInflater().inflate(R.layout.pop_sport_run_info, null);
        // Focusable popup of wrap-content size with a transparent background. It appears 10dp
        // right of and 6dp above the anchor's bottom-left corner.
        final PopupWindow popupWindow = new PopupWindow(collectionView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View contentView = popupWindow.getContentView();
        contentView.measure(0, 0);
        int x = -contentView.getMeasuredWidth() + view.getWidth() / 2 + DensityUtils.dpToPx(this, 13f);
        int offsetY = DensityUtils.dpToPx(this, 6f);
        popupWindow.showAsDropDown(view, DensityUtils.dpToPx(SportItemActivity.this, 10f), -offsetY);
    }

    private void showLocationDialog() {
        // Shown at most once: only if it has never been shown and location services are off. The
        // flag is saved as soon as the dialog appears, whether or not the button is tapped.
        if (!PreferenceUtils.isLocationDialogShown() && !SystemUtil.isLocationServiceEnabled(mContext)) {
            String title = getString(R.string.location_on_title);
            String content = getString(R.string.location_on_content);
            String btnText = getString(R.string.location_on_btn);


            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingManager.getInstance().dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is not handled by onActivityResult, which acts only on code
                    // 1.
                    startActivityForResult(intent, 0);
                }
            };
            LoadingManager.getInstance().showDialog(mContext, title, content, btnText, onClickListener, true);
            PreferenceUtils.setLocationDialogShown(true);
        }
    }


    @Override
    public void onGetCustomHeartRateSuccess(int heartRate, int anInt) {
        // Stores 0 when anInt is 1 or the rate is below 40, otherwise the rate. For example, 35 is
        // saved as 0, and 150 with anInt 0 is saved as 150.
        int rateValue = anInt == 1 || heartRate < 40 ? 0 : heartRate;
        PreferenceUtils.saveCustomHeartRate(CalroviaApplication.getLoginUserId(), rateValue);
    }

    @Override
    public void onGetCustomHeartRateFail(int i, String s) {

    }

    @Override
    public void onRunCaloriesLoaded(@Nullable RunCalories runCalories) {
        // A null result does nothing.
        if (runCalories != null) {
            LogicServices.getInstance().getRunCaloriesManager().getMaxCalories(runCalories);
            parseCalories(runCalories);
        }
    }

    public float[] parseCalories(RunCalories runCalories) {
        // Reads the comma-separated text as floats in order; "1.5,2,3" gives [1.5, 2.0, 3.0]. Any
        // piece that is not a number throws NumberFormatException.
        String[] calories = runCalories.getCalories().split(",");
        float[] fs = new float[calories.length];
        for (int i = 0; i < calories.length; i++) {
            fs[i] = Float.parseFloat(calories[i]);
        }
        return fs;
    }

    @Override
    public void onGetCustomIntervalValueSuccess(int distance, int changeType, int openStatus) {
        // Status 0 saves the received distance and change type; any other status saves zeros for
        // both.
        if (openStatus == 0) {
            PreferenceUtils.saveCustomIntervalValue(CalroviaApplication.getLoginUserId(), distance, changeType);
        } else {
            PreferenceUtils.saveCustomIntervalValue(CalroviaApplication.getLoginUserId(), 0, 0);
        }
    }

    @Override
    public void onGetCustomIntervalValueFail(int i, String s) {

    }

    /**
     * Index in sportItems of the last tapped record, or -1 when indexOf found nothing.
     */
    private int selectedPosition = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the swim screen, request code 1 with RESULT_OK and data, updates the
        // tapped record's distance, which defaults to 0 if the extra is missing, and then syncs.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int distance = data.getIntExtra("distance", 0);
                // selectedPosition is the index of the tapped record in the flat sportItems list.
                if (selectedPosition >= 0 && selectedPosition < sportItems.size()) {
                    sportItems.get(selectedPosition).setDistance((float) distance);
                }
                adapter.notifyDataSetChanged();

                LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
            }
        }
    }

    private void recalculateSwimDistance() {
        // Runs only when the stored pool length parses to a value above zero. A non-numeric
        // preference makes Double.valueOf throw.
        if (!(Double.valueOf(PreferenceUtils.getSwimPoolLength()) <= 0)) {
            long lastUpdateTime = 0;
            int index = -1;
            for (int i = 0; i < sportItems.size(); i++) {
                Log.e(TAG, "reCalculateSwimSingleDistance: " + i + ":" + sportItems.get(i).getExerciseType() + "," + sportItems.get(i).getUpdated());
                // Keeps the swim record (type 4) with the largest update time; on a tie the
                // earlier index wins, because the check is strictly greater.
                if (sportItems.get(i).getExerciseType() == 4 && sportItems.get(i).getUpdated() > lastUpdateTime) {
                    lastUpdateTime = sportItems.get(i).getUpdated();
                    index = i;
                }
            }

            if (index != -1) {
                // A step of 0 skips the save. Otherwise distance / step is truncated to int: 500
                // over 20 steps stores 25.
                if (sportItems.get(index).getStep() != 0) {

                    PreferenceUtils.saveSwimSingleDistance((int) (sportItems.get(index).getDistance() / sportItems.get(index).getStep()));
                }
            }
        }
    }

    /**
     * Returns null for a null list. Records that are null or whose start time doesn't parse are
     * skipped, so they appear in no section.
     */
    private List<SportSection> groupByDate(List<SportItem> sportList) {
        // 将运动记录分组（按月）
        if (sportList == null)
            return null;

        List<SportItem> list = new ArrayList<SportItem>();
        list.addAll(sportList);

        List<SportSection> sectionList = new ArrayList<SportSection>();

        // 将运动数据按月份分组
        HashMap<String, List<SportItem>> dateGroups = new HashMap<String, List<SportItem>>();
        SportItem item;
        List<SportItem> children;
        for (int i = 0, size = list.size(); i < size; i++) {
            item = list.get(i);
            if (item == null)
                continue;

            Date recordDay = com.calrovia.util.DateUtils2.parseDateTime(item.getStartTime());
            if (recordDay == null)
                continue;

            // Records that share this formatted year-month key land in the same section, in their
            // input order.
            String dateKey = DateUtils2.formatYearMonth(recordDay, this);
            children = dateGroups.get(dateKey);
            if (children == null) {
                children = new ArrayList<SportItem>();
                dateGroups.put(dateKey, children);
            }

            children.add(item);
        }

        SportSection section;
        // HashMap iteration order is arbitrary, which is why the sections are sorted below.
        Iterator<Map.Entry<String, List<SportItem>>> iterat = dateGroups.entrySet().iterator();
        Map.Entry<String, List<SportItem>> entry;
        while (iterat.hasNext()) {
            entry = iterat.next();
            String dateKey = entry.getKey();
            List<SportItem> values = entry.getValue();

            section = new SportSection();
            section.setTitle(dateKey);
            section.setItems(values);
            sectionList.add(section);
        }


        // 对分组后的数据按月份进行降序排列
        Collections.sort(sectionList, new Comparator<SportSection>() {

            @Override
            public int compare(SportSection lhs, SportSection rhs) {
                if (lhs == null || rhs == null)
                    return 0;

                Date date1 = DateUtils2.parseYearMonth(lhs.getTitle(), SportItemActivity.this);
                Date date2 = DateUtils2.parseYearMonth(rhs.getTitle(), SportItemActivity.this);
                // Returns 1 when lhs is the earlier month, so later months sort first: a section
                // titled for March comes before one for January.
                return date1.before(date2) ? 1 : -1;
            }
        });

        return sectionList;
    }

    private void updateFooter(boolean isShowAll, boolean isEmpty) {
        // With no filter, the empty layout follows the result and the footer is always removed.
        if (isShowAll) {
            if (isEmpty) {
                emptyLayout.setVisibility(View.VISIBLE);
                setHeaderBackground(R.color.sport_nodata_title_color);
            } else {
                emptyLayout.setVisibility(View.GONE);
                setHeaderBackground(R.color.sport_title_color);
            }
            listView.removeFooterView(footerView);
        } else {
            if (isEmpty) {
                // With a filter and no matches, the footer shows the gray icon of the first
                // summary whose type equals the filter. It is removed before being added so it
                // appears only once, and if no summary matches, the footer state is left as it
                // was.
                for (SportSummary summary : sportTypeIcons) {
                    if (summary.type == sportTypeFilter) {
                        ImageView ivIcon = (ImageView) footerView.findViewById(R.id.iv_icon);
                        ivIcon.setImageResource(summary.getGrayIcon());
                        listView.removeFooterView(footerView);
                        listView.addFooterView(footerView);
                        break;
                    }
                }
            } else {
                listView.removeFooterView(footerView);
            }
        }
    }
}
