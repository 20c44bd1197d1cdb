/*
 * Test screen that builds a HeartRateAnalysis record from a typed heart-rate string plus fixed
 * sample values and runs it through the heart-rate manager's testRetSetHeartRateAnalysis. It then
 * opens TestHeartRateTodayActivity with fields taken from the returned record. The two buttons
 * follow the same path and differ only in the boolean passed to that method. The returned record
 * is also kept in the static lastAnalysisResult, so other code can read the whole object without
 * going through the intent. onCreate must bind the views and listeners before any click can
 * arrive.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrovia.util.DateUtils;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeVersion;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.Date;

public class TestHeartSleepActivity extends Activity implements View.OnClickListener
{
    
    EditText heartRateInput;
    Button checkButton;
    Button check2Button;
    /**
     * Static, so it outlives this activity instance; it holds the result of the most recent click
     * on either button and stays null until the first one runs.
     */
    public static HeartRateAnalysis lastAnalysisResult;
    private final int modeFirst = 1;
    private final int modeSecond = 2;
    private final int modeThird = 3;
    private String sleepVersionName = "V3";
    private LSSleepAnalyzeVersion sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_heart_sleep);
        
        heartRateInput = (EditText)this.findViewById(R.id.etHeart);
        checkButton = (Button)this.findViewById(R.id.btnHeartCheck);
        check2Button = (Button)this.findViewById(R.id.btnHeart2Check);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        checkButton.setOnClickListener(this);
        check2Button.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnHeartCheck:
            {
                // Empty input is ignored, so no record is built and no screen is started. Any
                // non-empty text is passed on unparsed as the heart-rate string.
                if (heartRateInput.getText().length() > 0)
                {
                    String rateSt = heartRateInput.getText().toString();
                    final HeartRateAnalysis test = new HeartRateAnalysis();
                    test.setUserId(CalroviaApplication.getLoginUserId());
                    test.setDeviceId("test");
                    // Fixed sample values (resting 69, max 80, min 60); only the heart-rate string
                    // comes from the user.
                    test.setSilentHeartRate(69);
                    test.setMaxHeartRate(80);
                    test.setMinHeartRate(60);
                    test.setSleepCalculate(1);
                    test.setIsUpload(1);
                    test.setHeartRates(rateSt);
                    // Each new Date() is read separately, so the formatted strings and the
                    // millisecond stamps can differ by a few milliseconds.
                    test.setMeasurementDate(DateUtils.formatDateTime(new Date()));
                    test.setUpdated(new Date().getTime());
                    test.setDateStamp(new Date().getTime());
                    test.setCreated(DateUtils.formatDateTime(new Date()));
                    
                    // Passing false here is the only difference from the second button's branch.
                    HeartRateAnalysis result = LogicServices.getInstance().getHeartRateManager()
                            .testRetSetHeartRateAnalysis(test, false);
                    // Stored before startActivity, so the static already holds this result when
                    // the next screen runs.
                    lastAnalysisResult = result;
                    // The extras come from the returned record, not the input one, so result must
                    // be non-null or these getter calls throw.
                    Intent intent = new Intent(this, TestHeartRateTodayActivity.class);
                    intent.putExtra("measurementDate", result.getMeasurementDate());
                    intent.putExtra("userId", result.getUserId());
                    intent.putExtra("dateStamp", result.getMeasurementDate());
                    intent.putExtra("update_time", result.getUpdated());
                    startActivity(intent);
                }
            }
                break;
            
            case R.id.btnHeart2Check:
            {
                if (heartRateInput.getText().length() > 0)
                {
                    String rateSt = heartRateInput.getText().toString();
                    final HeartRateAnalysis test = new HeartRateAnalysis();
                    test.setUserId(CalroviaApplication.getLoginUserId());
                    test.setDeviceId("test");
                    test.setSilentHeartRate(69);
                    test.setMaxHeartRate(80);
                    test.setMinHeartRate(60);
                    test.setSleepCalculate(1);
                    test.setIsUpload(1);
                    test.setHeartRates(rateSt);
                    test.setMeasurementDate(DateUtils.formatDateTime(new Date()));
                    test.setUpdated(new Date().getTime());
                    test.setDateStamp(new Date().getTime());
                    test.setCreated(DateUtils.formatDateTime(new Date()));
                    
                    // Same steps as the first button, except that true is passed to the manager.
                    HeartRateAnalysis result = LogicServices.getInstance().getHeartRateManager()
                            .testRetSetHeartRateAnalysis(test, true);
                    lastAnalysisResult = result;
                    Intent intent = new Intent(this, TestHeartRateTodayActivity.class);
                    intent.putExtra("measurementDate", result.getMeasurementDate());
                    intent.putExtra("userId", result.getUserId());
                    intent.putExtra("dateStamp", result.getMeasurementDate());
                    intent.putExtra("update_time", result.getUpdated());
                    startActivity(intent);
                }
            }
                break;
        }
    }
}
