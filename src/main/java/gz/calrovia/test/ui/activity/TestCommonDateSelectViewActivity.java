/*
 * Test screen for CommonDateSelectView. It gives the view two drawable resources for its
 * backgrounds and registers a tag listener. Each of the three callbacks only writes a debug log
 * line naming the day, week or month tag that was clicked.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calrovia.util.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectView;

public class TestCommonDateSelectViewActivity extends Activity {
    /**
     * Uses the simple class name as the log tag for every callback.
     */
    private static final String TAG = TestCommonDateSelectViewActivity.class.getSimpleName();

    private CommonDateSelectView dateSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_test_common_date_select_view);
        dateSelectView = (CommonDateSelectView) findViewById(R.id.commonDateSelectView);
        dateSelectView.setBackgroundResources(R.drawable.shape_normal_common_date_select, R.drawable.shape_heartrate_common_date_select);
        // The listener does nothing beyond logging, so clicks here only show which callback the
        // view fired.
        dateSelectView.setOnDateTagClickListener(new CommonDateSelectView.DateTagClickListener() {
            @Override
            public void onDayTagClick(View view) {
                Logger.debug(TAG, "onDayTagClick");
            }

            @Override
            public void onWeekTagClick(View view) {
                Logger.debug(TAG, "onWeekTagClick");
            }

            @Override
            public void onMonthTagClick(View view) {
                Logger.debug(TAG, "onMonthTagClick");
            }
        });
    }
}
