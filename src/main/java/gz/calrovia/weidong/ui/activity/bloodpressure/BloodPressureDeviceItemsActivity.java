/*
 * Lets the user choose which device-measured records to save. createIntent puts the list into the
 * intent as a Serializable, and loadData reads it back as an ArrayList, so callers must pass a
 * list that casts that way. Before the list is shown, mergeRecords moves records that share a
 * measurement time next to each other and spaces their times apart. submit sends the adapter's
 * selected records through addDeviceBpRecordList while a loading dialog shows. Success closes the
 * measuring screens and this one; failure shows the message.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordAddCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordResponseItem;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.adapter.BpRecordChooseAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血压选择机测数据
 */
public class BloodPressureDeviceItemsActivity extends BaseActivity implements View.OnClickListener, BpRecordAddCallback {

    private List<BpRecord> records;

    private XListView listView;

    private TextView submitText;

    private BpRecordChooseAdapter adapter;

    public static Intent createIntent(Context context, List<BpRecord> bpRecords) {
        Intent intent = new Intent(context, BloodPressureDeviceItemsActivity.class);
        intent.putExtra("BloodPressureDeviceItems", (Serializable) bpRecords);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_Title(R.string.blood_pressure_log_device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_pressure_device_items);
        bindViews();
        loadData();
    }

    private void bindViews() {
        listView = (XListView) findViewById(R.id.xListView);
        submitText = (TextView) findViewById(R.id.tvSubmit);
        submitText.setOnClickListener(this);
    }

    private void loadData() {
        // The cast requires the extra to be an ArrayList of BpRecord.
        records = (ArrayList<BpRecord>) getIntent().getSerializableExtra("BloodPressureDeviceItems");
        // From here on, records holds the merged order that the adapter displays.
        records = mergeRecords(records);
        adapter = new BpRecordChooseAdapter(records, this);
        listView.setAdapter(adapter);
    }

    // Records that follow a record with the same measurement time are grouped and their times spread apart
    private List<BpRecord> mergeRecords(List<BpRecord> bpRecords) {
        List<BpRecord> records = new ArrayList<>();
        if (bpRecords == null || bpRecords.isEmpty()) return records;
        // merged[j] marks records already pulled into an earlier group, so the outer loop skips
        // them.
        boolean[] merged = new boolean[bpRecords.size()];
        int pow = 0;
        for (int i = 0; i < bpRecords.size(); i++) {
            if (merged[i]) continue;
            pow = 0;
            List<BpRecord> groups = null;
            BpRecord record = bpRecords.get(i);
            // Each later record is compared with the original time of records[i]; shifting happens
            // only after this loop ends.
            for (int j = i + 1; j < bpRecords.size(); j++) {
                BpRecord r = bpRecords.get(j);
                if (record.getMeasurementDate().getTime() == r.getMeasurementDate().getTime()) {
                    pow++;
                    if (groups == null) groups = new ArrayList<>();
                    // The first record joins the group with its first match, wherever that match sits.
                    if (groups.isEmpty()) groups.add(record);
                    groups.add(r);
                    merged[j] = true;
                }
            }
            // Example: A, B, C, D where A, B and D share a time and C does not. i=0 groups A, B
            // and D, shifts them by 0s, 15s and 30s, and adds them. i=1 and i=3 are skipped, and
            // i=2 adds C alone, giving A, B, D, C.
            if (pow == 0 || i == (bpRecords.size() - 1)) {
                records.add(record);
            } else {
                refreshRecords(groups);
                records.addAll(groups);
            }
        }
        return records;
    }


    // Shifts each record of the group by 15 seconds per position
    private void refreshRecords(List<BpRecord> records) {
        // The Date of each record object is replaced in place. The group's first record keeps its
        // time because i=0 adds nothing.
        if (records == null || records.isEmpty()) return;
        for (int i = 0; i < records.size(); i++) {
            BpRecord record = records.get(i);
            if (record == null) continue;
            record.setMeasurementDate(new Date(record.getMeasurementDate().getTime() + 15 * 1000L * i));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        List<BpRecord> bpRecords = adapter.getSelectedRecords();
        // With nothing selected, no request is sent and the user gets no feedback.
        if (bpRecords == null || bpRecords.isEmpty()) return;
        // Both callbacks dismiss this loading dialog.
        LoadingManager.getInstance().showLoading(this);
        LogicServices.getInstance().getBloodPressureManager().addDeviceBpRecordList(bpRecords, this);
    }

    @Override
    public void onSuccess(List<BpRecordResponseItem> bpRecordResponseItems) {
        LoadingManager.getInstance().dismissLoading();
        // The measuring screens close before this one, so the log screen reloads its records.
        BloodPressureUtil.finishAll();
        finish();
    }

    @Override
    public void onFailure(int errorNo, String message) {
        LoadingManager.getInstance().dismissLoading();
        ToastUtils.showToast(message);
    }
}
