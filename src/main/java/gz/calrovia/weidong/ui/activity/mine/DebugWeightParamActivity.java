/*
 * Debug page for trying body-composition parameters. It builds a WeightRecord from the current
 * user's age, weight and sex plus a default resistance, and lets WeightUtil.fillMissingData derive
 * the remaining values. The results are shown both in edit fields and in WeightParamLayout.
 * Tapping the action reads the edited values back into the same record, fills in missing data
 * again and redraws the layout.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.utils.WeightUtil;

/**
 * 调试页，体成分参数调整页
 */
public class DebugWeightParamActivity extends Activity implements View.OnClickListener {
    private WeightParamLayout weightParamLayout;

    private EditText visceralFatEdit;
    private EditText basalMetabolismEdit;
    private EditText proteinEdit;
    private EditText resistanceEdit;

    private EditText weightEdit;

    /**
     * This record is shared by loading and saving; it is replaced by whatever fillMissingData
     * returns each time.
     */
    private WeightRecord weightRecord;

    //默认电阻值
    private double defaultResistance = 669.3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_weight_param);
        initViews();
        loadWeightRecord();
    }

    private void initViews() {
        weightEdit = (EditText) findViewById(R.id.etWeight);
        visceralFatEdit = (EditText) findViewById(R.id.etVisceralFat);
        basalMetabolismEdit = (EditText) findViewById(R.id.etBasalMetabolism);
        proteinEdit = (EditText) findViewById(R.id.etProtein);
        resistanceEdit = (EditText) findViewById(R.id.etResistance50k);
        // The resistance field is filled before any user is loaded, so it shows the default even
        // when no user is found.
        resistanceEdit.setText(String.valueOf(defaultResistance));

        weightParamLayout = (WeightParamLayout) findViewById(R.id.weightParamLayout);
        findViewById(R.id.tvAction).setOnClickListener(this);
    }

    private void loadWeightRecord() {
        weightRecord = new WeightRecord();
        User user = CalroviaApplication.getCurrentUser();
        // With no current user, the record stays empty, the other fields keep their layout
        // contents, and the layout is still given the empty record.
        if (user != null) {
            weightRecord.setAge(user.getAge());
            weightRecord.setWeight(user.getWeight());
            weightRecord.setResistance50k(defaultResistance);
            weightRecord.setSex(user.getSex());

            // The record is reassigned because fillMissingData returns the filled record; the
            // fields below show the derived values.
            weightRecord = WeightUtil.fillMissingData(weightRecord);
            visceralFatEdit.setText(String.valueOf(weightRecord.getVisceralFat()));
            basalMetabolismEdit.setText(String.valueOf(weightRecord.getBasalMetabolism()));
            proteinEdit.setText(String.valueOf(weightRecord.getProtein()));
            resistanceEdit.setText(String.valueOf(weightRecord.getResistance50k()));
            weightEdit.setText(String.valueOf(weightRecord.getWeight()));
        }

        weightParamLayout.setWeightRecord(weightRecord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAction:
                saveWeightRecord();
                break;
        }
    }

    private void saveWeightRecord() {

        // All four values are required: blank or invalid text in any of them returns before the
        // record or the display is changed.
        double visceral, basal, protein, weiget;
        try {
            visceral = Double.parseDouble(visceralFatEdit.getText().toString());
            basal = Double.parseDouble(basalMetabolismEdit.getText().toString());
            protein = Double.parseDouble(proteinEdit.getText().toString());
            weiget = Double.parseDouble(weightEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        weightRecord.setWeight(weiget);
        weightRecord.setVisceralFat(visceral);
        weightRecord.setBasalMetabolism(basal);
        weightRecord.setProtein(protein);
        // Resistance is optional, and an empty field keeps the record's previous value. Invalid
        // text returns here after weight, visceral fat, basal metabolism and protein are already
        // set, so those edits sit in the record but are not redrawn until the next successful
        // save.
        if (!TextUtils.isEmpty(resistanceEdit.getText())) {
            try {
                double resistance = Double.parseDouble(resistanceEdit.getText().toString());
                weightRecord.setResistance50k(resistance);
            } catch (NumberFormatException e) {
                return;
            }
        }

        // Missing values are recalculated after the edits, and the layout is redrawn from the
        // returned record.
        weightRecord = WeightUtil.fillMissingData(weightRecord);

        weightParamLayout.setWeightRecord(weightRecord);
    }

}
