/*
 * Shows a user's blood glucose records as a list grouped by day, under a header that holds a line
 * chart of today's readings or, when there are no records, an empty panel with a button to log
 * one. Records come from the shared blood sugar manager. Its cached list is shown at once, and
 * requestBloodSugarRecords fetches pages of ten whose outcome arrives in onGetSucceeded or
 * onGetFailed. The firstLoad flag decides whether a returned page replaces the list and chart or
 * is appended to them. Conversion in toGroupItems feeds both the adapter and chartEntries;
 * onGetSucceeded and onActivityResult clear both before a full reload.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.bloodsugarmanager.net.callback.GetRecordsCallback;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.measurement.MeasureRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.adapter.BloodSugarAdapter;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.mine.LogBloodGlucoseActivity;
import gz.calrovia.weidong.ui.chart.bloodsugar.BloodSugarLineChart;
import gz.calrovia.weidong.ui.chart.bloodsugar.model.BloodSugarRecord2;
import gz.calrovia.weidong.utils.BloodSugarUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSugarItemsActivity extends BaseInternationModuleActivity<MeasureRecord> implements View.OnClickListener, GetRecordsCallback
{
    /**
     * Builds the explicit intent that opens this screen; no extras are put in it.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, BloodSugarItemsActivity.class);
    }

    @Override
    protected void initHeader()
    {
        this.setHeader_Title(R.string.blood_glucose);
        setHeaderBackground(R.color.bs_blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupListView();
        initViews();
        loadRecords();
    }

    private BloodSugarAdapter adapter;
    private ArrayList<InternationalListAdapter.TreeNode<MeasureRecord>> groups = new ArrayList<>();
    /**
     * Applies the gray background to the list, its footer and the module layout, and turns on
     * pull-to-load paging. It also routes the common text button to onClick, where it opens the
     * logging screen just like the empty panel's button.
     */
    private void initViews()
    {
        listView.setPullLoadEnable(true);
        listView.setFooterViewBg(R.color.common_bg_gray);
        listView.setBackgroundResource(R.color.common_bg_gray);
        this.moduleLayout.setBackgroundResource(R.color.common_bg_gray);
        commonText.setOnClickListener(this);
    }

    /**
     * Starts the first page request (offset 0, ten records) and, without waiting for it, shows
     * whatever the manager already caches. A non-empty network result later replaces these rows
     * because firstLoad is still true.
     */
    private void loadRecords()
    {
        // The account's user id string is parsed to a long, so a non-numeric id throws
        // NumberFormatException here.
        long uid = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
        long offset = 0;
        final int count = 10;

        LogicServices.getInstance().getBloodSugarManager().requestBloodSugarRecords(uid, offset, count, firstLoad, this);

        List<BloodSugarRecord> bloodSugarRecords = LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords();
        if (!bloodSugarRecords.isEmpty())
        {
            showRecords(bloodSugarRecords);
            updateEmptyState(chartEntries);
            chart.setData(chartEntries);
        }
    }

    /**
     * Chooses between the chart header and the no-data panel. A null or empty entry list, meaning
     * no reading from today among the loaded records, hides the chart and shows the placeholder.
     */
    private void updateEmptyState(List<BloodSugarRecord2> entries)
    {
        boolean isEmpty = entries == null || entries.isEmpty();
        headerLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        noDataLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onRecordClick(MeasureRecord item)
    {
        return false;
    }

    @Override
    public int[] getGradientColors()
    {
        return new int[0];
    }

    /**
     * Creates the adapter lazily over the groups list, so the activity and the adapter share one
     * list of day groups; later calls return the same instance.
     */
    @Override
    protected InternationalListAdapter<MeasureRecord> getAdapter()
    {
        if (adapter == null)
        {
            adapter = new BloodSugarAdapter(this, groups);
        }
        return adapter;
    }

    private View emptyView;
    /**
     * Inflates the header layout once and wires its views. getHeaderBackgroundView and
     * getInterceptView return this same view, so the fields set in initEmptyView exist only after
     * this method has run.
     */
    @Override
    public View getHeaderView()
    {
        if (emptyView == null)
        {
            emptyView = LayoutInflater.from(this).inflate(R.layout.blood_glucose_adapter_item_empty, null);
            initEmptyView();
        }
        return emptyView;
    }

    private RelativeLayout emptyLayout, headerLayout;
    private FrameLayout noDataLayout;
    private ImageView noDataImage;
    private BloodSugarLineChart chart;

    /**
     * Sizes the header panels from the screen. pageHeight is the screen height, minus the status
     * bar from KitKat on. The empty panel takes pageHeight less a 50dp header, while the chart
     * header, the no-data panel and its image take 40% of pageHeight less the same 50dp. Example:
     * a 1920px screen with a 60px status bar and 50dp = 150px gives pageHeight 1860, an empty
     * panel of 1710 and the other panels 744 − 150 = 594.
     */
    private void initEmptyView()
    {
        emptyView.findViewById(R.id.tvLog).setOnClickListener(this);
        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.lyEmpty);
        headerLayout = (RelativeLayout) emptyView.findViewById(R.id.bsHeader);
        chart = (BloodSugarLineChart) emptyView.findViewById(R.id.chart);
        noDataLayout = (FrameLayout) emptyView.findViewById(R.id.lyNoData);
        noDataImage = (ImageView) emptyView.findViewById(R.id.ivNoData);

        int pageHeight =  DisplayUtils.getScreenHeight(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            int statusHei = ScreenUtils.getStatusBarHeight(this);
            pageHeight = pageHeight - statusHei;
        }
        int headerHeight = DisplayUtils.dp2px(this, 50);
        int height = pageHeight - headerHeight;
        ViewGroup.LayoutParams lp = emptyLayout.getLayoutParams();
        lp.height = height;
        emptyLayout.setLayoutParams(lp);
        height = (int) (pageHeight * 0.4) - headerHeight;
        lp = headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
        lp = noDataLayout.getLayoutParams();
        lp.height = height;
        noDataLayout.setLayoutParams(lp);
        lp = noDataImage.getLayoutParams();
        lp.height = height;
        noDataImage.setLayoutParams(lp);
    }

    @Override
    public View getHeaderBackgroundView()
    {
        return emptyView;
    }

    @Override
    public View getInterceptView()
    {
        return emptyView;
    }

    /**
     * Both the common text button and the empty panel's log button open the logging screen with
     * REQUEST_CODE_LOGWT, so onActivityResult can rebuild the list once it returns RESULT_OK.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvCommon:
            case R.id.tvLog:
                startActivityForResult(LogBloodGlucoseActivity.createIntent(this), REQUEST_CODE_LOGWT);
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        List<BloodSugarRecord> bloodSugarRecords = LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords();

        long uid = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
        long offset = bloodSugarRecords.isEmpty() ? 0 : bloodSugarRecords.get(bloodSugarRecords.size() - 1).getMeasurementDate().getTime();
        final int count = 10;
        if (!bloodSugarRecords.isEmpty())
        {
            // Cached rows are already listed, so this page is added to them.
            firstLoad = false;
        }
        LogicServices.getInstance().getBloodSugarManager().requestBloodSugarRecords(uid, offset, count, firstLoad, this);
    }

    /**
     * An empty page with an empty cache shows the empty panel and turns paging off. Otherwise the
     * current rows stay, and only the refresh footer is reset, with the no-data message shown when
     * this was not the first load.
     */
    @Override
    public void onGetSucceeded(List<BloodSugarRecord> result)
    {
        LoadingManager.getInstance().dismissLoading();
        if (result == null || result.isEmpty())
        {
            List<BloodSugarRecord> bloodSugarRecords = LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords();
            if (bloodSugarRecords.isEmpty())
            {
                emptyLayout.setVisibility(View.VISIBLE);
                commonLayout.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
            }
            if (!firstLoad)
            {
                this.setRefreshTime(getString(R.string.listview_no_data), true);
            }
            else
            {
                this.setRefreshTime("", true);
            }
        }
        else
        {
            // The first non-empty page replaces the cached rows shown by loadRecords, so the
            // adapter and chart are emptied first; later pages skip this and are appended to both.
            if(firstLoad)
            {
                adapter.clear();
                chartEntries.clear();
                firstLoad = false;
            }
            showRecords(result);
            updateEmptyState(chartEntries);
            chart.setData(chartEntries);
            this.setRefreshTime("", true);
        }
    }

    /**
     * On failure only the loading indicator and the refresh footer are reset. The rows stay, and
     * firstLoad keeps its value, so a later success still replaces the list if no page has arrived
     * yet.
     */
    @Override
    public void onGetFailed(int errorCode, String errorMsg)
    {
        LoadingManager.getInstance().dismissLoading();
        this.setRefreshTime("", true);
    }

    /**
     * True until a non-empty page arrives or a refresh starts with cached rows; while true, a
     * returned page replaces the list instead of extending it.
     */
    private boolean firstLoad = true;

    /**
     * Appends the records to the adapter's day groups, because setItems does not clear them, and
     * switches from the empty panel to the list with paging enabled.
     */
    private void showRecords(List<BloodSugarRecord> result)
    {
        List<MeasureRecord> items = toGroupItems(result);
        adapter.setItems(items);
        listView.setPullLoadEnable(true);
        commonLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Chart points for today's readings; toGroupItems only appends to this list, so callers clear
     * it before a rebuild.
     */
    private List<BloodSugarRecord2> chartEntries = new ArrayList<>();

    /**
     * Maps each server record to a list row. The id is stored as timestamp, glucose concentration
     * as weight, meal period as state and level as data source, which is how BloodSugarAdapter
     * reads them back. A null or empty list gives no rows and adds nothing to the chart.
     */
    private List<MeasureRecord> toGroupItems(List<BloodSugarRecord> records)
    {
        List<MeasureRecord> items = new ArrayList<>();
        if (records == null || records.isEmpty())
            return items;

        for(int i=0; i<records.size(); i++)
        {
            MeasureRecord record = new MeasureRecord();
            BloodSugarRecord item = records.get(i);
            record.setTimestamp(item.getId());
            record.setMeasureTime(item.getMeasurementDate());
            record.setWeight(item.getGlucoseConcentration());
            record.setState(item.getMealPeroid());
            record.setDataSource(item.getLevel());
            items.add(record);

            // only today's measurements go into the chart
            Date date = new Date();
            // A record counts as today's when its date, formatted with DateUtils2's shared format,
            // equals the current date formatted the same way; the current date is taken anew for
            // each record.
            if (DateUtils2.getDateFormat().format(item.getMeasurementDate()).equals(DateUtils2.getDateFormat().format(date)))
            {
                double concentration = item.getGlucoseConcentration();
                int color = BloodSugarUtil.getBloodSugarLevelColor(this, item.getLevel());
                String mealType = BloodSugarUtil.getMealTypeText(this, item.getMealPeroid());
                Date measurementDate = item.getMeasurementDate();
                BloodSugarRecord2 entry = new BloodSugarRecord2(concentration, color, mealType, measurementDate);
                chartEntries.add(entry);
            }

        }
        return items;
    }

    private static final int REQUEST_CODE_LOGWT = 100;

    /**
     * After RESULT_OK from the logging screen, the list and chart are rebuilt from the manager's
     * cache alone, without a new request. Other request codes or results leave the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BloodSugarItemsActivity.this.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_LOGWT:
                    adapter.groups.clear();
                    chartEntries.clear();
                    showRecords(LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords());
                    updateEmptyState(chartEntries);
                    chart.setData(chartEntries);
                    return;
            }
        }
    }
}
