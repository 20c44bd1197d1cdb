/*
 * Shows one stored blood pressure record and lets the user edit its remark. The caller passes a
 * list model through createIntent. onCreate binds the views, then loadRecord looks up the full
 * record by the model's id in the blood pressure manager and fills the screen. Typing keeps
 * remarkText and the length counter current. Tapping save looks the record up again, sets the
 * remark and sends an update with this activity as the callback: success closes the screen and
 * failure shows the server message.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordUpdateCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bloodpressure.model.BloodPressureItemModel;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.BloodPressureUtil;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 编辑备注信息
 */
public class BloodPressureDetailActivity extends BaseActivity implements View.OnClickListener, BpRecordUpdateCallback {

    /**
     * Record shown on screen; saveRemark reads only its id to find the record again.
     */
    private BpRecord bpRecord;

    private EditText remarkEdit;

    private TextView methodText, sysText, diaText, pulseText, sizeText, saveText, levelText;

    /**
     * A source that is exactly one newline becomes empty, so pressing enter adds nothing.
     * Returning null keeps any other input as typed, including pasted text that contains line
     * breaks.
     */
    private InputFilter remarkFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    /**
     * Trimmed remark text that saveRemark stores. loadRecord's setText fires the watcher, so this
     * holds the stored remark even when the user never edits it.
     */
    private String remarkText = "";

    private TextWatcher remarkWatcher = new TextWatcher() {

        private int length;

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the trimmed length, so "ab  " reads 2/100 while the length filter
            // counts all 4 characters.
            remarkText = remarkEdit.getText().toString().trim();
            length = remarkText == null ? 0 : remarkText.length();
            sizeText.setText(length + "/100");
        }
    };

    /**
     * The "BPD" key must match the key that loadRecord reads.
     */
    public static Intent createIntent(Context context, BloodPressureItemModel bloodPressureItemModel) {
        Intent intent = new Intent(context, BloodPressureDetailActivity.class);
        intent.putExtra("BPD", bloodPressureItemModel);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_pressure_detail);
        // bindViews must run first, because loadRecord writes into the views it assigns.
        bindViews();
        loadRecord();
    }

    private void bindViews() {
        methodText = (TextView) findViewById(R.id.tvMethod);
        sysText = (TextView) findViewById(R.id.tvSys);
        diaText = (TextView) findViewById(R.id.tvDia);
        pulseText = (TextView) findViewById(R.id.tvPluse);
        sizeText = (TextView) findViewById(R.id.tvSize);
        saveText = (TextView) findViewById(R.id.tvSave);
        levelText = (TextView) findViewById(R.id.tvLevel);
        saveText.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.edtRemark);
        // The 100-character limit matches the "/100" shown by the watcher.
        remarkEdit.setFilters(new InputFilter[]{remarkFilter, new InputFilter.LengthFilter(100)});
        remarkEdit.addTextChangedListener(remarkWatcher);
    }

    private void loadRecord() {
        // Only the model's id is used; every value shown comes from the manager's record.
        BloodPressureItemModel bloodPressureItemModel = (BloodPressureItemModel) getIntent().getSerializableExtra("BPD");
        bpRecord = LogicServices.getInstance().getBloodPressureManager().getBpRecord(bloodPressureItemModel.getId());
        setHeader_Title(DateUtils2.formatMonthDayHourMin(bpRecord.getMeasurementDate(), this));
        String method;
        // source 0 means the record was measured by a device
        if (bpRecord.getSource() == 0) method = getString(R.string.blood_pressure_device);
        else method = getString(R.string.blood_pressure_manual);
        // The int is joined to a string because setText(int) would treat the number as a resource
        // id.
        sysText.setText("" + bpRecord.getSystolicPressure());
        diaText.setText("" + bpRecord.getDiastolicPressure());
        pulseText.setText("" + bpRecord.getHeartRate());
        levelText.setText(BloodPressureUtil.getBloodPressureLevelText(this, bpRecord.getLevel()));
        levelText.setTextColor(BloodPressureUtil.getBloodPressureLevelColor(this, bpRecord.getLevel()));
        // This triggers remarkWatcher, which fills remarkText and the counter.
        remarkEdit.setText(bpRecord.getRemark());
        methodText.setText(method);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSave:
                saveRemark();
                break;
        }
    }

    private void saveRemark() {
        // The remark is set on the record the manager returns for this id, then that record is
        // sent to updateBpRecord.
        BpRecord localRecord = LogicServices.getInstance().getBloodPressureManager().getBpRecord(bpRecord.getId());
        localRecord.setRemark(remarkText);
        LogicServices.getInstance().getBloodPressureManager().updateBpRecord(localRecord, this);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onFailure(int errorNo, String message) {
        ToastUtils.showToast(message);
    }
}
