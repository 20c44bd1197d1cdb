package gz.calrovia.test.ui.activity;

import android.os.Bundle;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateTodayActivity;

/**
 * The day screen of heart rate for an analysis made on the test screen: the curve and zones come
 * from TestHeartSleepActivity.lastAnalysisResult, which is not stored.
 */
public class TestHeartRateTodayActivity extends HeartRateTodayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base screen is set up. A missing "userId" reads as 0.
        LogicServices.getInstance().getHeartRateManager().getTestHeartRateAnalysisData(getIntent().getLongExtra("userId", 0),
                getIntent().getStringExtra("dateStamp"), this);
    }
}
