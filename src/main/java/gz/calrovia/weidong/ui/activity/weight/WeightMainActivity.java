/*
 * Runs the weight screen for the signed-in user: a header with the latest measurement,
 * body-composition values, a BMI section bar, a target-weight block and a weight and fat chart,
 * above a grouped, paged history list whose rows can be swiped to delete. Pages are requested from
 * the weight manager with pageOffset and pageSize, sized against recordCount read from the local
 * database. They come back through onAllRecordsLoaded, which feeds the adapter that shares
 * weightRecordList and then redraws the header from the database. Between onResume and onPause the
 * activity is a weight observer, so change notices arrive in onListLoaded and trigger a reload.
 * The target weight travels through the WeightTargetCallback methods into targetWeight and
 * preferences, and it drives the goal line and the target block.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.NumberUtils;
import com.calrovia.util.StringUtils;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.WeightAllRecordCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightSubmitCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightListCallback;
import gz.calrovia.weidong.logic.weight.manager.WeightTargetCallback;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightHistoryAdapter;
import gz.calrovia.weidong.ui.view.SectionSeekbarLayout;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.ui.view.chart.ChartSelectionListener;
import gz.calrovia.weidong.ui.view.chart.FatViewTodayNew;
import gz.calrovia.weidong.ui.view.chart.WeightViewTodayNew;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.FormatUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class WeightMainActivity extends BaseInternationModuleActivity<WeightAllRecord> implements View.OnClickListener,WeightAllRecordCallback,WeightListCallback,WeightTargetCallback,ChartSelectionListener {
    private View chartRelativeLayout;
    private View chartLayout1;
    private ImageView weightNextIcon;
    private View chartLayout2;
    private View chartLayout3;
    private View physiqueLayout;
    private TextView weightText;
    private TextView timeText;
    private TextView figureText;
    private TextView bmiText;
    private TextView fatText;
    private TextView boneText;
    private TextView moistureText;
    private TextView muscleText;
    private TextView startText;
    private ImageView subWeightImage;
    private TextView figureTipsText;
    private SectionSeekbarLayout sectionSeekbar;
    private TextView subWeightText;
    private TextView weightUnitText;
    private View chartView;
    private SimpleDateFormat sdf = new SimpleDateFormat("M/d");
    /**
     * Groups of history rows. Each node holds a dataList of records, a totalValue average and a
     * rightString label. The same list instance is given to the adapter when it is created, and
     * the delete handler and onActivityResult edit it in place.
     */
    private LinkedList<InternationalListAdapter.TreeNode<WeightAllRecord>>weightRecordList =new LinkedList<>();
    /**
     * Filled by refreshWeightDisplay from the database. Only the element at index 0 is read, as
     * the value the latest weight is compared against.
     */
    private List<WeightRecord> previousRecords;
    private TextView endText;
    private TextView tip1Text;
    private TextView tip2Text;
    /**
     * Latest stored measurement, re-read on each refreshWeightDisplay. The statistics click
     * handler also uses it to decide whether history can be opened.
     */
    private WeightRecord latestRecord;
    private View lineView;
    /**
     * The "more" menu popup. dismissPopup sets it to null once it has been dismissed.
     */
    PopupWindow popupWindow;
    private ProgressBar targetProgress;
    private LinearLayout targetLayout;
    private TextView passiveText;
    private RelativeLayout targetReachLayout;
    private LinearLayout targetUnreachLayout;
    private View targetDividerView;
    private WeightParamLayout paramLayout;
    private View passiveEncourageLayout;
    private WeightViewTodayNew weightChartToday;
    private FatViewTodayNew fatChartToday;
    /**
     * Records plotted in the header charts, re-read and reversed in place on each
     * refreshWeightDisplay.
     */
    private List<WeightRecord> chartRecords;


    /**
     * Delegates to createAdapter, so the base activity and this class share one lazily built
     * adapter.
     */
    @Override
    protected InternationalListAdapter getAdapter() {
        return createAdapter();
    }

    /**
     * The steps run in this order: the list is set up, then the first page is requested
     * asynchronously, and its data arrives later in onAllRecordsLoaded. refreshWeightDisplay
     * writes to header views, so bindChartViews (reached through getHeaderView) must already have
     * run by this point, or those fields are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListView();
        loadFirstPage();
        Log.i(TAG, "initData: ~~cjl~~ 1");
        refreshWeightDisplay();
        initSwipeMenu();
        initAnimations();
    }

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Number of weight records the user has in the local database. loadFirstPage and
     * onActivityResult set it, and onRefresh compares pageOffset against it to decide between
     * loading another local page and syncing from the server.
     */
    private int recordCount;
    private WeightHistoryAdapter<WeightAllRecord> adapter;

    /**
     * The back and more buttons both route to onClick, where layout_left finishes the activity and
     * layout_more opens the popup menu.
     */
    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_title_weight);
        setHeader_Title_Color(Color.WHITE);
        setHeaderBackground(R.color.weight_title_color);
        layout_left.setOnClickListener(this);
        layout_left.setOnClickListener(this);
        layout_more.setVisibility(View.VISIBLE);
        layout_more.setOnClickListener(this);
    }

    /**
     * Inflates the header only once and then returns the cached view. The target request, the
     * clearing of stored "weight" notifications and the view binding therefore happen a single
     * time. When BuildFlags.ENABLED is false, the target request passes this activity as its
     * callback, and the answer lands in onTargetSet.
     */
    @Override
    public View getHeaderView() {
        if(chartView==null){
            chartView= LayoutInflater.from(this).inflate(R.layout.weight_main_chart_view,null);
            if (!BuildFlags.ENABLED)
                LogicServices.getInstance().getWeightManager().getTargetWeight(CalroviaApplication.getLoginUserId(), this);
            JPushReceiver.cancelStoredNotifications(getApplicationContext(), "weight");
            bindChartViews();
        }
        return chartView;
    }

    /**
     * Binds every header field used later by refreshWeightDisplay, updateSubWeight and
     * onTargetSet, and registers this activity as the click and chart-selection listener.
     */
    private void bindChartViews(){
        listView.setPullLoadEnable(true);
        listView.setShouldPin(false);
        chartRelativeLayout =chartView.findViewById(R.id.chart_relative_layout);
        chartLayout1=chartView.findViewById(R.id.weight_main_chart_layout1);
        chartLayout1.setOnClickListener(this);
        weightNextIcon= (ImageView) chartView.findViewById(R.id.ivWeightNext);
        chartLayout2=chartView.findViewById(R.id.weight_main_chart_layout2);
        physiqueLayout=chartView.findViewById(R.id.weight_main_physique_layout);
        chartLayout3=chartView.findViewById(R.id.weight_main_chart_layout3);
        weightText=(TextView)chartView.findViewById(R.id.tv_weight_main_weight);
        timeText=(TextView)chartView.findViewById(R.id.tv_weight_main_time);
        figureText=(TextView)chartView.findViewById(R.id.tv_weight_figure);
        bmiText=(TextView)chartView.findViewById(R.id.tv_weight_bmi);
        fatText=(TextView)chartView.findViewById(R.id.tv_weight_fat);
        boneText=(TextView)chartView.findViewById(R.id.tv_weight_bone);
        moistureText=(TextView)chartView.findViewById(R.id.tv_weight_moisture);
        muscleText=(TextView)chartView.findViewById(R.id.tv_weight_muscle);
        subWeightImage = (ImageView) chartView.findViewById(R.id.sub_weight_img);
        subWeightText = (TextView) chartView.findViewById(R.id.sub_weight);
        lineView = (View) chartView.findViewById(R.id.v_line);
        figureTipsText = (TextView) chartView.findViewById(R.id.tv_weight_figure_tips);
        sectionSeekbar = (SectionSeekbarLayout) chartView.findViewById(R.id.weight_section_seekbar_layout);
        LinearLayout summaryLayout = (LinearLayout) chartView.findViewById(R.id.weight_sum_layout);
        weightUnitText=(TextView)chartView.findViewById(R.id.tv_weight_main_weight_unit);
        weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
        startText = (TextView)chartView.findViewById(R.id.tv_weight_start);
        endText = (TextView)chartView.findViewById(R.id.tv_weight_end);
        tip1Text = (TextView)chartView.findViewById(R.id.tv_weight_tip1);
        tip2Text = (TextView)chartView.findViewById(R.id.tv_weight_tip2);
        targetProgress = (ProgressBar)chartView.findViewById(R.id.lv_target_progress);
        targetLayout =  (LinearLayout)chartView.findViewById(R.id.layout_weight_target);
        targetReachLayout =  (RelativeLayout)chartView.findViewById(R.id.layout_target_reach);
        targetUnreachLayout =  (LinearLayout) chartView.findViewById(R.id.layout_target_unreach);
        weightChartToday = (WeightViewTodayNew)chartView.findViewById(R.id.weightcharttoday);
        fatChartToday = (FatViewTodayNew)chartView.findViewById(R.id.fatcharttoday);
        weightChartToday.setOnChartValueSelectedListener(this);
        fatChartToday.setOnChartValueSelectedListener(this);

        chartView.findViewById(R.id.btn_weight_main_details).setOnClickListener(this);

        summaryLayout.setOnClickListener(this);
        targetReachLayout.setOnClickListener(this);
        targetDividerView = chartView.findViewById(R.id.weightTargetDividerView);
        // The chart area takes 40% of the screen height minus 50dp. For example, a 2000 px tall
        // screen at density 3 gives (int)(800.0) - 150 = 650 px.
        chartHeight= (int)( 0.4*DisplayUtils.getScreenHeight(this))-DisplayUtils.dp2px(this, 50);
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)chartRelativeLayout.getLayoutParams();
        lp.height=chartHeight;
        chartRelativeLayout.setLayoutParams(lp);

        // When the flag is set, the target block stays hidden for good, because onResume only
        // changes its visibility when the flag is off.
        if(BuildFlags.ENABLED)
        {
            targetLayout.setVisibility(View.GONE);
        }
        else
        {
            targetLayout.setVisibility(View.VISIBLE);
        }
        paramLayout = (WeightParamLayout) chartView.findViewById(R.id.weightParamLayout);
        passiveEncourageLayout = (View) chartView.findViewById(R.id.passive_encourage_layout);
        passiveText  = (TextView) chartView.findViewById(R.id.passive_text);
    }
    /**
     * Gives each history row one red delete item. The value passed to setDuration is 75dp
     * converted to pixels.
     */
    private void initSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(0xffdf4e4e));
                deleteItem.setDuration(DisplayUtils.dp2px(WeightMainActivity.this,75));
                // set item title
                deleteItem.setTitle(getString(R.string.common_delete));
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuChildClickListener() {
            @Override
            public void onMenuItemClick(int groupPosition, int childPositon, SwipeMenu menu, int index) {

                // groupPosition indexes weightRecordList, and childPositon indexes that group's
                // dataList.
                List<WeightAllRecord> recods = weightRecordList.get(groupPosition).dataList;
                WeightAllRecord allRecord = recods.get(childPositon);
                // A row without a weight record has nothing to delete, so the click is ignored.
                if ( (allRecord == null) || ( allRecord.getWeightRecord() == null) ) {
                    return;
                }
                // Deleting the only remaining record, meaning one group with one row, is refused
                // and a toast is shown instead.
                if ((groupPosition == 0) && (recods.size() <= 1) && (weightRecordList.size() <= 1)) {
                    ToastUtils.show(getString(R.string.weight_list_no_data_tips));
                }
                else {
                    //埋点：体重历史列表删除
                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_delete_click", null, null, null, null);
                    // The record is removed from the local database together with its mood record,
                    // if it has one. The weight manager is then asked to upload the database
                    // records, so the deletion leaves the device.
                    DataService.getInstance().getWeightdbManage().deleteWeightRecord(allRecord.getWeightRecord());
                    if ( allRecord.getWeightMoodRecord() != null ) {
                        DataService.getInstance().getWeightdbManage().deleteWeightMoodRecord(allRecord.getWeightMoodRecord());
                    }
                    LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
                    // A group that held only this row is dropped entirely. Otherwise the group's
                    // average is recomputed over the remaining rows. For example, deleting 72.0
                    // from 70.0, 72.0 and 71.0 gives (70.0 + 71.0) / 2 = 70.5. The sum is in the
                    // stored unit, and kgToLb converts it for the label only in LB mode.
                    if (recods.size() == 1) {
                        weightRecordList.remove(groupPosition);
                    } else {
                        recods.remove(childPositon);
                        double sum = 0;
                        for (int i = 0; i < recods.size(); i++) {
                            sum = sum + recods.get(i).getWeightRecord().getWeight();
                        }
                        sum = sum / recods.size();
                        weightRecordList.get(groupPosition).totalValue = sum;

                        String avg = String.format(mContext.getString(R.string.weight_format_avg), StringUtils.formatOneDecimal(sum));
                        if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                            avg = String.format((mContext.getString(R.string.weight_format_avg_lb)), StringUtils.formatOneDecimal(UnitUtil.kgToLb(sum)));
                        }

                        weightRecordList.get(groupPosition).rightString = avg;
                    }
                    // One row fewer now exists in the database, so the offset moves back by one.
                    // The next page, which starts at pageOffset + pageSize in onRefresh, then does
                    // not skip a record.
                    pageOffset--;

                    // The edited groups are handed back to the adapter and the list is told to
                    // redraw before the header is refreshed.
                    adapter.setGroups(weightRecordList);
                    listView.getBaseAdapter().notifyDataSetChanged();

                    lineView.setVisibility(View.GONE);
                    refreshWeightDisplay();
                    refreshSummary();
                }
            }
        });
    }
    /**
     * Fade in lasts 500 ms and fade out 200 ms. setFillAfter keeps the final alpha once each
     * animation ends.
     */
    private void initAnimations(){
        fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setFillAfter(true);
    }
    private void refreshSummary(){

    }
    /**
     * Only while the first row is visible, its top edge gives the scroll distance. For example, a
     * top of -120 passes 120 pixels.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (firstVisibleItem == 0) {
            View v = view.getChildAt(firstVisibleItem);
            if (v != null) {
                applyScrollOffset(-v.getTop());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
    int chartHeight;
    private void applyScrollOffset(int pixs){
    }

    Bitmap bitmap;
    /**
     * If the bitmap field holds a bitmap, its pixels are released and the reference is cleared
     * when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the add or delete screens, paging starts over from offset 0 with a fresh count.
        // The first request takes 100 rows unless fewer than 200 exist, in which case it takes all
        // of them. So 150 records load in one page of 150, and 250 records load a first page of
        // 100.
        if ((requestDelete == requestCode) || (requestAdd == requestCode)) {
            pageOffset = 0;
            recordCount = DataService.getInstance().getWeightdbManage().getWeightRecordCount(CalroviaApplication.getLoginUserId());
            pageSize = pageLimit;
            if (recordCount < 2*pageLimit) {
                pageSize = recordCount;
            }
            loadWeightRecords();
        }
        // After the detail screen, the mood record for the row that was opened is read again from
        // the database, and the groups are reassigned so the row shows the updated mood.
        if(requestDetail == requestCode) {
            if(null != selectedRecord && null != weightRecordList && !weightRecordList.isEmpty()) {
                for(int i = 0; i < weightRecordList.size(); i++) {
                    if(weightRecordList.get(i).dataList.contains(selectedRecord)) {
                        WeightMoodRecord moodRecord = DataService.getInstance().getWeightdbManage()
                                .getMoodRecord(selectedRecord.getWeightRecord().getId(), CalroviaApplication.getLoginUserId());
                        selectedRecord.setWeightMoodRecord(moodRecord);
                        adapter.setGroups(weightRecordList);
                    }
                }
            }
        }
    }
    /**
     * The popup is focusable and given a transparent background. measure(0, 0) measures the
     * content unconstrained, so its width is known before it is shown. The x offset puts the
     * popup's right edge 13dp past the anchor's centre. For example, a 300 px content, a 100 px
     * anchor and 39 px for 13dp give -300 + 50 + 39 = -211.
     */
    private void showMoreMenu(View anchor){
        dismissPopup();
        View contentView = getLayoutInflater().inflate(R.layout.pop_weight_info,null);
        contentView.findViewById(R.id.weight_add_btn).setOnClickListener(this);
        contentView.findViewById(R.id.weight_tips_btn).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView = popupWindow.getContentView();
        contentView.measure(0, 0);
        int left = -contentView.getMeasuredWidth() + anchor.getWidth() / 2 + DensityUtils.dp2px(this, 13);
        popupWindow.showAsDropDown(anchor, left, 0);
    }
    /**
     * Does nothing unless a popup is currently showing, so it is harmless to call at the start of
     * every click.
     */
    private void dismissPopup(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    /**
     * Start index of the most recently requested page. pageSize is the number of rows that page
     * asked for.
     */
    private int pageOffset ;
    private int pageSize ;
    /**
     * Resets the list and requests the first page. pageSize is pageLimit (100) unless the user has
     * fewer than 200 records, in which case all of them are requested at once. With zero records
     * the request has a size of 0.
     */
    private void loadFirstPage() {
        weightRecordList.clear();
        pageOffset = 0;
        recordCount = DataService.getInstance().getWeightdbManage().getWeightRecordCount(CalroviaApplication.getLoginUserId());
        pageSize = pageLimit;
        if (recordCount < 2*pageLimit) {
            pageSize = recordCount;
        }
        LogicServices.getInstance().getWeightManager().getWeightAllRecords(pageOffset, pageSize, this);
    }


    /**
     * Start and end colours of the screen's background gradient.
     */
    @Override
    public int[] getGradientColors() {
        int[] cols = {getResources().getColor(R.color.weight_bg_start), getResources().getColor(R.color.weight_bg_end)};
        return cols;
    }

    /**
     * Creates the adapter on the first call only, bound to weightRecordList, so later edits to
     * that list reach it.
     */
    protected WeightHistoryAdapter<WeightAllRecord> createAdapter() {
        if (adapter == null) {
            adapter = new WeightHistoryAdapter<WeightAllRecord>(this, weightRecordList);
        }
        return adapter;
    }

    /**
     * Pending local records are uploaded, and the header is redrawn from the database. The
     * activity then registers as an observer until onPause. When the flag is off, the target block
     * is shown only for a non-zero targetWeight. The unit label is re-read on each resume so it
     * follows the current unit setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
        refreshWeightDisplay();
        refreshSummary();
        LogicServices.getInstance().getWeightManager().addWeightObserver(this);
        if(!BuildFlags.ENABLED)
        {
            if (targetWeight == 0){
                targetLayout.setVisibility(View.GONE);
            }else{
                targetLayout.setVisibility(View.VISIBLE);
            }
        }
        if(weightUnitText!=null){
            weightUnitText.setText(UnitUtil.getWeightUnit().getUnit());
        }

    }
    /**
     * Removes the observer added in onResume, so change notices stop while the screen is not in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogicServices.getInstance().getWeightManager().removeWeightObserver(this);
    }
    /**
     * Skips the request once the activity is finishing. Otherwise the page described by pageOffset
     * and pageSize is requested, and it arrives in onAllRecordsLoaded.
     */
    private void loadWeightRecords(){

        if(!isFinishing()){
            LogicServices.getInstance().getWeightManager().getWeightAllRecords(pageOffset, pageSize, this);
        }
    }
    private boolean isWeightTarget = false;
    /**
     * Opens a picker preset to the current target, formatted by FormatUtil. The chosen string is
     * parsed with Double.valueOf and sent to setTargetWeight, with this activity receiving the
     * result.
     */
    private void onWeightClick(){
        ShowPickViewDialog showPickViewDialog =ShowPickViewDialog.newInstanceWithText(2, getString(R.string.weight_target));
        showPickViewDialog.setScrollEnabled(false);
        Log.i(TAG, "onWeightClick: "+targetWeight);
        showPickViewDialog.setInitialValue(FormatUtil.formatWeight(targetWeight));
        showPickViewDialog.setValueListener(new ShowPickViewDialog.ValueSelectListener() {
            @Override
            public void onValueSelected(String value) {
                Log.i(TAG, "onConfirm: ~~cjl~~" + value);
                LogicServices.getInstance().getWeightManager().setTargetWeight(CalroviaApplication.getLoginUserId(), Double.valueOf(value), WeightMainActivity.this);

            }
        });
        showPickViewDialog.show(getSupportFragmentManager(), null);

    }

    /**
     * Shows the gap between the latest weight and previousRecords[0]. In LB mode each value is
     * converted with its own record's device id. The text is the absolute difference to one
     * decimal plus the unit string. For example, 70.4 against 71.0 gives -0.6 and shows "0.6".
     * With no previous records it shows "0" plus the unit. previousRecords must be non-null, and
     * latestRecord must be non-null whenever previousRecords is not empty.
     */
    private void updateSubWeight(){
        if(previousRecords.size()>0){
            Double oldWeight = previousRecords.get(0).getWeight();
            Double newWeight = latestRecord.getWeight();
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                oldWeight = UnitUtil.convertToLb(oldWeight, previousRecords.get(0).getDeviceId());
                newWeight = UnitUtil.convertToLb(newWeight, latestRecord.getDeviceId());
            }
            Double subWeight =  newWeight - oldWeight;
            if(subWeight > 0){
                String formatWeight = StringUtils.formatOneDecimal(Math.abs(subWeight)) + UnitUtil.getWeightUnit().getUnit();
                subWeightText.setText(formatWeight);
                subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_down));
            }
            else if( subWeight == 0){
                String formatWeight =  "0" + UnitUtil.getWeightUnit().getUnit();
                subWeightText.setText(formatWeight);
                subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_up));
            }
            else{
                String formatWeight = StringUtils.formatOneDecimal(Math.abs(subWeight)) + UnitUtil.getWeightUnit().getUnit();
                subWeightText.setText(formatWeight);
                subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_up));
            }
        }else{
            String formatWeight =  String.valueOf(0) + UnitUtil.getWeightUnit().getUnit();
            subWeightText.setText(formatWeight);
            subWeightImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_sub_weight_up));
        }
    }


    /**
     * 0 means no target. onTargetSet assigns it, and it decides the target block's visibility and
     * whether the chart draws a goal line.
     */
    private double targetWeight;



    /**
     * Re-reads the latest and previous records from the database on every call, so it reflects
     * deletions and additions without needing the list.
     */
    private void refreshWeightDisplay(){
        latestRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());
        previousRecords = DataService.getInstance().getWeightdbManage().getPreviousWeightRecords(CalroviaApplication.getLoginUserId());
        updateSubWeight();
        // The statistics entry is shown and clickable only when a latest record exists with a
        // positive weight.
        if ((latestRecord != null) && (NumberUtils.isPositive(latestRecord.getWeight()))) {
            layout_statistics.setVisibility(View.VISIBLE);
            layout_statistics.setOnClickListener(WeightMainActivity.this);
        }
        else {
            layout_statistics.setVisibility(View.GONE);
        }
        paramLayout.setWeightRecord(latestRecord);
        passiveEncourageLayout.setVisibility(View.GONE);
        if (passiveEncourageLayout.getVisibility() == View.VISIBLE) {
            targetDividerView.setVisibility(View.GONE);
        }
        else {
            targetDividerView.setVisibility(View.VISIBLE);

        }
        // The header values are filled only for a positive latest weight. Each body-composition
        // field is written only when its value is non-null, so a null value leaves whatever text
        // was there before.
        if ((latestRecord != null) && (NumberUtils.isPositive(latestRecord.getWeight()))) {
            if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                weightText.setText(StringUtils.formatOneDecimal(UnitUtil.convertToLb(latestRecord.getWeight(), latestRecord.getDeviceId())));
            }
            else {
                weightText.setText(StringUtils.formatOneDecimal(latestRecord.getWeight()));
            }
            Date today = new Date();
            DateUtils2.daysBetween(DateUtils2.getToday(), today);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -1);
            Date yesterday = cal.getTime();
            DateUtils2.formatDate(yesterday);

            cal.add(Calendar.DAY_OF_YEAR, -1);
            Date theDayBeforeYesterday = cal.getTime();
            DateUtils2.formatDate(theDayBeforeYesterday);

            // The time line uses the latest record's measurement date in milliseconds.
            timeText.setText(DateUtils.formatTime(latestRecord.getMeasurementDate_Date().getTime()));

            if(latestRecord.getBmi() != null){
                int bmi = latestRecord.getBmi().intValue();
                figureText.setText(WeightUtil.getInstance().getFigureText(latestRecord.getBmi()));
            }

            if(latestRecord.getPbf()!=null) {
                fatText.setText(StringUtils.formatOneDecimal(latestRecord.getPbf()));
            }
            if(latestRecord.getBmi() != null){
                bmiText.setText(StringUtils.formatOneDecimal(latestRecord.getBmi()));
            }


            if(latestRecord.getWater()!=null){
                moistureText.setText(StringUtils.formatOneDecimal(latestRecord.getWater())+"%");
            }
            figureTipsText.setText(WeightUtil.getInstance().getFigureText(latestRecord.getBmi()));
            if(latestRecord.getBone()!=null) {
                boneText.setText(StringUtils.formatOneDecimal(latestRecord.getBone())+"kg");
            }
            if(latestRecord.getMuscle()!=null) {
                muscleText.setText(String.format("%.1f", latestRecord.getMuscle())+"kg");
            }
            // With a BMI, the tips line gains a stature prefix, and the section bar gets both its
            // label and its progress from the BMI value.
            if(latestRecord.getBmi() != null){

                figureTipsText.setText(getString(R.string.weight_param_weight_stature)+WeightUtil.getInstance().getFigureText(latestRecord.getBmi()));
                sectionSeekbar.setSectionText(getResources().getText(R.string.weight_bmi)+ StringUtils.formatOneDecimal(latestRecord.getBmi()));
                WeightUtil.setBmiProgress(this, latestRecord.getBmi(), sectionSeekbar.getSectionSeekbar());//设置bmi进度
            }

            boolean fourBool = WeightUtil.hasBodyComposition(latestRecord);

            // In every branch chartLayout3 ends up hidden. A positive resistance50k hides
            // chartLayout2 as well. Otherwise, with body composition present, a resistance of null
            // or zero shows chartLayout2, and any other value shows the physique layout.
            if( latestRecord.getResistance50k()!=null&&latestRecord.getResistance50k()>0){
                chartLayout3.setVisibility(View.GONE);
                chartLayout2.setVisibility(View.GONE);
            }else{
                chartLayout3.setVisibility(View.GONE);
                if( fourBool ){
                    chartLayout3.setVisibility(View.GONE);
                    if((latestRecord.getResistance50k()!=null)&&(latestRecord.getResistance50k()!=0)){
                        chartLayout2.setVisibility(View.GONE);
                        physiqueLayout.setVisibility(View.VISIBLE);
                    }else{
                        chartLayout2.setVisibility(View.VISIBLE);
                        physiqueLayout.setVisibility(View.GONE);
                    }
                }else{
                    chartLayout3.setVisibility(View.GONE);
                    chartLayout2.setVisibility(View.GONE);
                }
            }

        }




        // Chart points come from their own database query and are reversed in place before
        // plotting. Each point has a date label from formatDate.
        chartRecords = DataService.getInstance().getWeightdbManage().getChartWeightRecords(CalroviaApplication.getLoginUserId());

        if (chartRecords != null && chartRecords.size() > 0){
            Collections.reverse(chartRecords);
            LinkedList<XLabel> chartLabels = new LinkedList<>();

            int i = 0;
            float[] weights = null;
            float[] fats = null;
            // The value arrays are sized to the record count, capped at seven.
            if(chartRecords.size() <= 7){
                weights = new float[chartRecords.size()];
                fats = new float[chartRecords.size()];
            }else{
                weights = new float[7];
                fats = new float[7];
            }

            for(WeightRecord record1 : chartRecords){
                //存入X轴标签
                chartLabels.add(new XLabel(DateUtils2.formatDate(record1.getMeasurementDate_Date()), true));
                //存入Y轴图表数值
                if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit()) {
                    // In LB mode each point is converted using its own record's device id. A
                    // record without a body-fat value leaves that fat slot at the float default of
                    // 0.
                    weights[i] = Double.valueOf(UnitUtil.convertToLb(record1.getWeight(),record1.getDeviceId())).floatValue();
                }else{
                    weights[i] = record1.getWeight().floatValue();
                }
                if(record1.getPbf()!=null)
                {
                    fats[i] = record1.getPbf().floatValue();
                }
                i++;
            }
            weightChartToday.setChartData(chartLabels, weights);
            fatChartToday.updateData(chartLabels, fats);

            // The goal line is drawn only once a positive target is known.
            if (targetWeight > 0){
                weightChartToday.setGoalLine((float) targetWeight);
            }

        }



    }

    /**
     * Gives the base activity the container whose height bindChartViews set.
     */
    @Override
    public View getChartRelativeLayout() {
        return chartRelativeLayout;
    }

    /**
     * Gives the base activity the weight chart view.
     */
    @Override
    public View getInterceptView() {
        return weightChartToday;
    }

    /**
     * Request codes for the add, delete and detail screens, which onActivityResult uses to tell
     * their results apart.
     */
    private final int requestDelete = 1;
    private final int requestAdd = 2;
    private final int requestDetail = 3;
    @Override
    public void onClick(View v) {
        // Any click first closes the popup, so tapping one of its buttons also dismisses the menu.
        dismissPopup();
        switch (v.getId()) {
            case R.id.layout_target_reach: {
                //埋点：目标
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_goal_click", null, null, null, null);
                onWeightClick();
                break;
            }
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right: {
                List<WeightRecord> render = DataService.getInstance().getWeightdbManage().getWeightRecords(CalroviaApplication.getLoginUserId(), 0, 2);
                if (render.size() > 1) {
                    render.get(1).getWeight().doubleValue();
                } else {
                    render = DataService.getInstance().getWeightdbManage().queryWeightRecords(CalroviaApplication.getLoginUserId(), 0, 2);
                    if (render.size() > 1) {
                        render.get(1).getWeight().doubleValue();
                    }
                }
                break;
            }
            case R.id.layout_statistics: {

                // History opens only when a latest record with a non-zero weight exists.
                if (latestRecord != null && latestRecord.getWeight() != 0) {
                    //埋点：体重历史
                    LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_count_click", null, null, null, null);
                    Intent intent = new Intent(WeightMainActivity.this, WeightHistoryActivityNew.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.layout_more:
                showMoreMenu(v);
                break;
            case R.id.weight_delete_btn: //点击删除体重按钮
                // Started for a result, so onActivityResult reloads the list once the delete
                // screen returns.
                startActivityForResult(new Intent(WeightMainActivity.this, WeightDeleteActivity.class), requestDelete);
                break;
            case R.id.weight_add_btn: {   //点击添加体重
                //埋点：体重添加
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_add_click", null, null, null, null);
                startActivityForResult(new Intent(WeightMainActivity.this, WeightAddActivity.class), requestAdd);
                break;
            }
            case R.id.weight_tips_btn: {
                //埋点：体重tips
                LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_tips_click", null, null, null, null);
                WeightTipsPopup popup = new WeightTipsPopup();
                popup.showTips(this);
                break;
            }
        }
    }

    /**
     * Example: if pages were loaded up to offset 100 with size 150, pageSize becomes 250 and the
     * offset becomes 0, so one request covers all 250 rows already shown.
     */
    @Override
    public void onListLoaded(List<WeightRecord> records){
        if(!isFinishing()){
            // Any change notice reloads the records paged in so far from offset 0.
            pageSize += pageOffset;
            pageOffset = 0;
            loadWeightRecords();
            Log.i(TAG, "onWeightRecordChange: ~~cjl~~");
        }
    }

    @Override
    public void onComplete(){

    }


    @Override
    public void onLoadMore(){

    }

    /**
     * Largest number of rows a later page requests. The first load takes everything when fewer
     * than twice this many records exist.
     */
    private final  int pageLimit = 100;
    @Override
    public  void onRefresh(){
        // Once pageOffset has reached recordCount there are no local pages left. If both a goal
        // time and an updated time are stored and the update is not newer than the goal, the list
        // just reports no data. Otherwise history is synced from the server, and the result
        // reaches syncCallback.
        if (pageOffset >= recordCount) {
            long weightUpdated = PreferenceUtils.getWeightUpdatedTime();
            long weightgoal = PreferenceUtils.getWeightGoalTime();
            if ((weightgoal != 0) && (weightUpdated != 0) && (weightUpdated <= weightgoal)) {
                setRefreshTime(getString(R.string.listview_no_data), true);
            }
            //如果本地未取过最新纪录，去服务器取记录
            else {
                LogicServices.getInstance().getWeightManager().syncHistoryWeightRecord(syncCallback);
            }
        }
        else {
            // Each next page is loaded after a 100 ms delay on the list view.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The next page starts right after the previous one, and the last page takes
                    // the remainder. For example, with 250 records after a first page of 100, the
                    // page is 150 and starts at offset 100.
                    int tmp = pageOffset + pageSize;
                    pageSize = pageLimit;
                    // Another trace: with 350 records, a first page at offset 0 of size 100 gives
                    // tmp 100, and 350 - 200 = 150 is not below 100, so the next page is 100 rows.
                    // Then tmp is 200, and 350 - 300 = 50 is below 100, so the page becomes 150
                    // rows at offset 200. One more pull sets the offset to 350 with size 0, and
                    // the pull after that takes the sync branch.
                    if ((recordCount - (tmp + pageSize)) < pageLimit) {
                        pageSize = recordCount - tmp;
                    }
                    pageOffset = tmp;
                    loadWeightRecords();
                    Log.i(TAG, "run: addWeightRecordListUI ~~cjl~~");
                    setRefreshTime("", true);
                }
            }, 100);
        }
    }

    /**
     * Returns true on every path, so the click counts as handled. Rows without a weight record
     * open nothing. For other rows the record is remembered in selectedRecord for
     * onActivityResult, and its id is passed to the detail screen under "WEIGHT_RECORD_ID".
     */
    @Override
    public boolean onRecordClick(WeightAllRecord record){
        if(null == record || null == record.getWeightRecord())
            return true;

        //埋点：体重历史详情
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_history_click", null, null, null, null);

        //埋点：褒贬点击添加褒贬
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "weight_addmood_click", null, null, null, null);

        Intent intent = new Intent(this, WeightDetailsActivity.class);
        intent.putExtra("WEIGHT_RECORD_ID", record.getWeightRecord().getId());
        selectedRecord = record;
        startActivityForResult(intent, requestDetail);
        return true;
    }
    private WeightAllRecord selectedRecord;

    /**
     * Asks for the target again when the flag is off, and the answer arrives in onTargetSet.
     */
    @Override
    public void onWeightLoaded(double weight)
    {
        Log.i(TAG, "onSetWeightTargetSucceed: ~~cjl~~");
        if (!BuildFlags.ENABLED)
            LogicServices.getInstance().getWeightManager().getTargetWeight(CalroviaApplication.getLoginUserId(), this);
    }

    /**
     * Shows the failure message as an error toast.
     */
    @Override
    public void onTargetFail(int code, String msg)
    {
        ToastUtils.showError(msg);
    }

    /**
     * targetLayout is null until getHeaderView has bound the header. Before that, only the field
     * and the preferences are updated, and the visibility and chart redraw are skipped. The origin
     * value is stored as a string.
     */
    @Override
    public void onTargetSet(double target, double origin, int goal, long updated)
    {
        Log.i(TAG, "onGetWeightTargetSucceed: ~~cjl~~");
        // The target, origin, goal and updated time are stored in preferences. The targetWeight
        // field is updated as well.
        targetWeight = target;
        if (targetLayout != null) {
            targetLayout.setVisibility(targetWeight == 0 ? View.GONE : View.VISIBLE);
            refreshWeightDisplay();
        }
        PreferenceUtils.saveTargetWeight(CalroviaApplication.getLoginUserId(), target);
        PrefsUtils.putString(this, LSConstant.getWeightOriginKey(), "" + origin);
        PrefsUtils.putInt(this, LSConstant.getWeightGoalKey(), goal);
        PrefsUtils.putLong(this, LSConstant.getWeightUpdatedKey(), updated);

        refreshSummary();
    }

    /**
     * Shows the error message as an error toast.
     */
    @Override
    public void onTargetError(int code, String msg)
    {
        ToastUtils.showError(msg);
    }

    /**
     * A null or empty page changes nothing, so the rows already shown stay. An offset of 0 marks a
     * fresh load, so old groups are cleared before the adapter adds the page. Later pages are
     * appended. The header is redrawn afterwards from the database.
     */
    @Override
    public void onAllRecordsLoaded(List<WeightAllRecord> records) {
        if ((records == null) || (records.isEmpty())) {
            return;
        }
        if (pageOffset == 0) {
            weightRecordList.clear();
        }
        adapter.addRecords(records);

        lineView.setVisibility(View.GONE);
        refreshWeightDisplay();
    }

    /**
     * A point selected on one chart scrolls the weight chart and zooms the fat chart to the same
     * position, keeping the two aligned.
     */
    @Override
    public void onPointSelected(int highLightY, int highLightIndex, Highlight point) {
        weightChartToday.scrollChart(highLightY, highLightIndex);
        fatChartToday.zoomTo(highLightY, highLightIndex);
    }

    /**
     * Clearing the selection resets the scroll and zoom that onPointSelected applied to both
     * charts.
     */
    @Override
    public void onSelectionCleared() {
        weightChartToday.resetScroll();
        fatChartToday.resetZoom();
    }


    // 历史体重同步回调
    private WeightSubmitCallback syncCallback =new WeightSubmitCallback() {
        @Override
        public void onAddWeightSucceed(WeightRecord weightRecord){
        }

        @Override
        public void onAddWeightFail(int code,String msg){
        }

        @Override
        public void syncWeightSucceed(int count){
            if ( (count == 0) ) {
                setRefreshTime(getString(R.string.weight_no_data), true);
            }
            else {
                setRefreshTime(String.format(getString(R.string.weight_sync_count), "" + count), true);
            }
        }

        @Override
        public void syncWeightFail(int code,String msg){
            setRefreshTime(msg, false);
        }
    };
    /**
     * Prints each target result to standard output.
     */
    WeightTargetCallback targetCallback=new WeightTargetCallback() {
        @Override
        public void onWeightLoaded(double weight){
                   System.out.println(weight);
        }

        @Override
        public void onTargetFail(int code, String msg){
         System.out.println(msg);
        }

        @Override
        public void onTargetSet(double target, double origin, int goal, long updated){
            System.out.println(target);
        }

        @Override
        public void onTargetError(int code, String msg){
            System.out.println(msg);
        }
    };
}
