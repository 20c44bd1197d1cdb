/*
 * Blood pressure log screen. It shows records grouped in a list, a header chart of recent
 * readings, and an empty state with a log button. loadRecords shows and charts the locally stored
 * records at once, then asks the server for records. On the first non-empty reply, onSuccess
 * clears the list and redraws from the server data. Pull-to-refresh asks for records starting from
 * latestServerTime. The log buttons choose a path by the number of blood pressure devices. Every
 * screen started from here uses request code 100, and onActivityResult rebuilds the list and chart
 * from local storage.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordListCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bloodpressure.model.BloodPressureItemModel;
import gz.calrovia.weidong.ui.activity.bloodpressure.adapter.BloodPressureGroupAdapter;
import gz.calrovia.weidong.ui.activity.international.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.activity.mine.LogBloodPressureActivity;
import gz.calrovia.weidong.ui.chart.bloodpressure.BloodPressureLineChart;
import gz.calrovia.weidong.ui.chart.bloodpressure.reading.BloodPressureReading;
import gz.calrovia.weidong.utils.DeviceHelper;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压日志
 */
public class BloodPressureItemsActivity extends BaseInternationModuleActivity<BloodPressureItemModel> implements View.OnClickListener, BpRecordListCallback {

    /**
     * Tree nodes backing the group adapter; getAdapter hands this list to the adapter.
     */
    private ArrayList<InternationalListAdapter.TreeNode<BloodPressureItemModel>> items = new ArrayList<>();

    /**
     * Stays true until the server returns a non-empty list. It is passed with each request, and it
     * makes onSuccess clear the list and redraw the chart once.
     */
    private boolean firstLoad = true;
    private BloodPressureGroupAdapter adapter;
    private View emptyView;
    RelativeLayout emptyLayout;
    private LinearLayout headerLayout;
    private BloodPressureLineChart chart;
    /**
     * Filled once in loadRecords; its size decides what the log buttons open.
     */
    private List<Device> devices = new ArrayList<>();
    /**
     * Set only when exactly one device exists, just before its measuring screen opens.
     */
    private String selectedDeviceId = "";

    public static Intent createIntent(Context context) {
        return new Intent(context, BloodPressureItemsActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.blood_pressure);
        setHeaderBackground(R.color.bp_blue);
    }

    @Override
    public boolean onRecordClick(BloodPressureItemModel record) {
        // A null record opens nothing and returns false.
        if (null == record) {
            return false;
        }
        startActivity(BloodPressureDetailActivity.createIntent(this, record));
        return true;
    }

    @Override
    public int[] getGradientColors() {
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupListView();
        configureList();
        // loadRecords uses emptyLayout, headerLayout, chart and adapter. These are assigned only
        // when getHeaderView and getAdapter first run, so those calls must already have happened.
        loadRecords();
    }

    private void configureList() {
        this.commonLayout.setVisibility(View.VISIBLE);
        this.listView.setPullLoadEnable(true);
        this.listView.setFooterViewBg(R.color.common_bg_gray);
        this.listView.setBackgroundResource(R.color.common_bg_gray);
        this.moduleLayout.setBackgroundResource(R.color.common_bg_gray);
        this.commonText.setOnClickListener(this);
    }

    private void loadRecords() {
        List<BpRecord> localRecords = LogicServices.getInstance().getBloodPressureManager().getBpRecords();
        // The account's user id string is parsed as a long; a non-numeric id makes parseLong throw
        // NumberFormatException.
        long userId = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
        // The first request passes 0 as its second argument, where onRefresh passes a measurement
        // time.
        LogicServices.getInstance().getBloodPressureManager().requestBpHeRecords(userId, 0, 10, firstLoad, this);
        // Local records are shown and charted in this call whatever the server later replies.
        showRecords(localRecords);
        drawChart(localRecords);
        List<Device> bloodPressureDevices = DeviceHelper.getBloodPressureDevices();
        // A null device list leaves devices empty, so the log buttons open the add dialog.
        if (bloodPressureDevices != null) devices.addAll(bloodPressureDevices);
    }

    @Override
    protected InternationalListAdapter<BloodPressureItemModel> getAdapter() {
        // Created once, so later code can use the adapter field directly and the same items list
        // stays in use.
        if (adapter == null) {
            adapter = new BloodPressureGroupAdapter(this, items);
        }
        return adapter;
    }

    @Override
    public View getHeaderView() {
        if (emptyView == null) {
            // Inflated only once; the same view also serves as header background and intercept
            // view.
            emptyView = LayoutInflater.from(this).inflate(R.layout.blood_pressure_adapter_item_empty, null);
            showEmptyView();
        }
        return emptyView;
    }

    private void showEmptyView() {
        emptyView.findViewById(R.id.tvLog).setOnClickListener(this);
        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.lyEmpty);
        headerLayout = (LinearLayout) emptyView.findViewById(R.id.bpHeader);
        chart = (BloodPressureLineChart) emptyView.findViewById(R.id.chart);
        ImageView noData = (ImageView) emptyView.findViewById(R.id.ivNoData);
        // Example: a 1920px screen with a 60px status bar on API 19+ gives h=1860. With
        // 50dp=150px, the empty layout gets 1710 and the header and no-data image get
        // (int)(1860*0.4)-150=594.
        int h = DisplayUtils.getScreenHeight(this);
        if (Build.VERSION.SDK_INT >= 19)
            h -= ScreenUtils.getStatusBarHeight((Context) this);
        ViewGroup.LayoutParams emptyLayoutParams = emptyLayout.getLayoutParams();
        emptyLayoutParams.height = h - DisplayUtils.dp2px(this, 50f);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        int height = (int) (h * 0.4) - DisplayUtils.dp2px(this, 50f);
        ViewGroup.LayoutParams headLayoutParams = headerLayout.getLayoutParams();
        headLayoutParams.height = height;
        headerLayout.setLayoutParams(headLayoutParams);
        ViewGroup.LayoutParams noDataLayoutParams = noData.getLayoutParams();
        noDataLayoutParams.height = height;
        noData.setLayoutParams(noDataLayoutParams);
    }

    @Override
    public View getHeaderBackgroundView() {
        return emptyView;
    }

    @Override
    public View getInterceptView() {
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLog:
            case R.id.tvCommon:
                // Both the empty-state button and the common button lead here.
                if (devices.size() == 1) {
                    selectedDeviceId = devices.get(0).getId();
                    // Request code 100 is shared, so onActivityResult reloads whichever screen
                    // returns and whatever its result code.
                    startActivityForResult(SphygmomanometerMeasurementActivity.newIntent(this, selectedDeviceId), 100);
                } else if (devices.size() > 1) {
                    startActivityForResult(SphygmomanometersActivity.newIntent(this), 100);
                } else showAddDialog();
                break;
        }
    }

    private void showAddDialog() {
        // The dialog layout is reused with new labels: tv_paizhao becomes the device option and
        // tv_phone the manual option. Each option closes the dialog before starting its screen.
        LoadingManager.getInstance().showCustomDialog(this, R.layout.group_takephoto_pop);
        View view = LoadingManager.getInstance().getCustomDialogView();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView fromPFrame = (TextView) view.findViewById(R.id.tv_paizhao);
        TextView fromPAnmal = (TextView) view.findViewById(R.id.tv_phone);
        TextView fromCancel = (TextView) view.findViewById(R.id.tv_cancle);
        tvTitle.setText(R.string.me_doctor_log_blood_pressure);
        fromPAnmal.setText(R.string.blood_pressure_log_manual);
        fromPAnmal.setTextSize(18);
        fromPFrame.setText(getString(R.string.blood_pressure_log_device));
        fromPFrame.setTextSize(18);
        fromCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissCustomDialog();
            }
        });

        fromPAnmal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissCustomDialog();
                startActivityForResult(LogBloodPressureActivity.createIntent(BloodPressureItemsActivity.this), 100);
            }
        });

        fromPFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingManager.getInstance().dismissCustomDialog();
                startActivityForResult(SphygmomanometersActivity.newIntent(BloodPressureItemsActivity.this), 100);
            }
        });
    }

    @Override
    public void onSuccess(java.util.List<BpRecord> bpRecords) {
        // The dialog is dismissed only if one exists, because this reply can arrive without a
        // loading dialog shown.
        if (LoadingManager.getInstance().getLoadingDialog() != null)
            LoadingManager.getInstance().dismissLoading();
        // An empty reply leaves firstLoad unchanged. The empty state shows only if local storage
        // is also empty; otherwise the list stays as it is.
        if (bpRecords == null || bpRecords.isEmpty()) {
            if (LogicServices.getInstance().getBloodPressureManager().getBpRecords().isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                commonLayout.setVisibility(View.GONE);
                this.listView.setPullLoadEnable(false);
            }
            // The "no data" label appears only after a first load has succeeded; before that the
            // label is cleared.
            if (!firstLoad)
                setRefreshTime(getString(R.string.listview_no_data), true);
            else setRefreshTime("", true);
            return;
        }
        if (firstLoad) {
            // The first non-empty reply replaces the locally shown records and redraws the chart
            // from server data. Later replies only append rows and leave the chart as it is.
            adapter.clearItems();
            firstLoad = false;
            drawChart(bpRecords);
        }
        showRecords(bpRecords);
        setRefreshTime("", true);
    }

    @Override
    public void onFailure(int errorNo, String message) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.showToast(this, message);
        setRefreshTime("", true);
    }

    @Override
    public void onRefresh() {
        long userId = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
        // Asks for records from the time that latestServerTime finds, and 0 when it finds none.
        LogicServices.getInstance().getBloodPressureManager().requestBpHeRecords(userId, latestServerTime(), 10, firstLoad, this);
    }

    private long latestServerTime() {
        List<BpRecord> localRecords = LogicServices.getInstance().getBloodPressureManager().getBpRecords();
        if (localRecords.isEmpty()) return 0;
        // Scans from the end of the list backwards and returns the measurement time of the first
        // record whose isCanFixServerTs is true. For [r0 true, r1 false, r2 false] it returns r0's
        // time, and 0 if no record qualifies.
        for (int i = localRecords.size() - 1; i >= 0; i--) {
            BpRecord bpRecord = localRecords.get(i);
            if (bpRecord != null && bpRecord.isCanFixServerTs()) {
                return bpRecord.getMeasurementDate().getTime();
            }
        }
        return 0;
    }

    private void showRecords(List<BpRecord> records) {
        List<BloodPressureItemModel> models = toModels(records);
        // An empty list changes nothing, so the empty state stays until a record is added.
        if (!models.isEmpty()) {
            // Rows are appended, not replaced, so callers that reload clear the adapter first.
            adapter.addRecords(models);
            emptyLayout.setVisibility(View.GONE);
            commonLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            this.listView.setPullLoadEnable(true);
        }
    }

    private void drawChart(List<BpRecord> bpRecords) {
        int high = 0, low = 0;
        List<BloodPressureReading> readings = new ArrayList<>();
        // An empty or null list returns before setReadings, so the chart keeps its previous
        // readings.
        if (bpRecords == null || bpRecords.isEmpty()) return;
        // Takes up to the first seven records and walks them from the last index down, so readings
        // are in reverse list order.
        for (int i = Math.min(bpRecords.size(), 7) - 1; i >= 0; i--) {
            BloodPressureReading reading = new BloodPressureReading();
            BpRecord record = bpRecords.get(i);
            int sys = record.getSystolicPressure();
            int dia = record.getDiastolicPressure();
            reading.setValues(sys, dia, record.getMeasurementDate());
            readings.add(reading);
            // Zero marks bounds not yet set, and readings with a zero value still plot but are
            // left out of the bounds. Example: (120,80), (135,85), (0,70) gives high=135 and
            // low=80.
            if (sys > 0 && dia > 0) {
                int maxHigh = sys > dia ? sys : dia;
                int minLow = sys < dia ? sys : dia;
                high = high == 0 ? maxHigh : high < maxHigh ? maxHigh : high;
                low = low == 0 ? minLow : low > minLow ? minLow : low;
            }
        }
        chart.setReadings(readings, low, high);
    }

    private List<BloodPressureItemModel> toModels(List<BpRecord> records) {
        List<BloodPressureItemModel> bloodPressureItemModels = new ArrayList<>();
        // Null or empty input yields an empty list, which makes showRecords do nothing.
        if (records == null || records.isEmpty()) return bloodPressureItemModels;
        for (int i = 0; i < records.size(); i++) {
            BloodPressureItemModel model = new BloodPressureItemModel();
            BpRecord record = records.get(i);
            model.setId(record.getId());
            model.setUserId(record.getUserId());
            model.setDeviceId(record.getDeviceId());
            model.setMeasurementDate(record.getMeasurementDate());
            model.setSystolicPressure(record.getSystolicPressure());
            model.setDiastolicPressure(record.getDiastolicPressure());
            model.setHeartRate(record.getHeartRate());
            model.setSource(record.getSource());
            model.setRemark(record.getRemark());
            model.setLevel(record.getLevel());
            model.setLocalId(record.getLocalId());
            bloodPressureItemModels.add(model);
        }
        return bloodPressureItemModels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Groups are cleared because showRecords appends, and without this every record would
            // show twice.
            adapter.groups.clear();
            List<BpRecord> records = LogicServices.getInstance().getBloodPressureManager().getBpRecords();
            showRecords(records);
            drawChart(records);
        }
    }
}
