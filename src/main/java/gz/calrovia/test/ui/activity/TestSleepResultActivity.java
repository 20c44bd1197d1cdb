/*
 * A sleep-data query screen that prefills the user id with the logged-in user and the start date
 * with the start of today, then sends a query to the sleep manager from onSelect. A single start
 * date requests that day's analysis, and a start date with an end date requests a range. The
 * results view is made visible, but nothing in this class writes results into it.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.util.Date;

public class TestSleepResultActivity extends Activity {

    private Button selectButton;
    private LinearLayout headerLayout;
    private TextView resultView;
    private EditText startDateEdit;
    private EditText endDateEdit;
    private EditText userIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sleep_result);
        // Must run before the setText calls below, because the EditText fields are null until
        // initViews assigns them.
        initViews();
        // Concatenating with an empty string turns the numeric id into the text shown in the
        // field.
        userIdEdit.setText(CalroviaApplication.getLoginUserId() + "");
        startDateEdit.setText(DateUtils2.formatDate(DateUtils2.getDayStart(new Date())));
    }

    public void onSelect(View view) {
        // The results view is shown before validation, so it stays visible even when an empty
        // start date aborts the query.
        resultView.setVisibility(View.VISIBLE);
        String startDate = startDateEdit.getText().toString();
        String endDate = endDateEdit.getText().toString();
        String userId = userIdEdit.getText().toString();
        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(this, "开始日期date不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            // Long.parseLong throws NumberFormatException if the user id field is empty or not a
            // whole number, in either branch.
            LogicServices.getInstance().getSleepManager().getAnalysisData(startDate, Long.parseLong(userId));
        } else {
            LogicServices.getInstance().getSleepManager().getResultBetweenofTime(startDate, endDate, Long.parseLong(userId));
        }
    }

    private void initViews() {
        selectButton = (Button) findViewById(R.id.bt_select);
        headerLayout = (LinearLayout) findViewById(R.id.layout_header);
        resultView = (TextView) findViewById(R.id.tv);
        startDateEdit = (EditText) findViewById(R.id.edt_startdate);
        endDateEdit = (EditText) findViewById(R.id.edt_enddate);
        userIdEdit = (EditText) findViewById(R.id.edt_usrId);
    }
}
